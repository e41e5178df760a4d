/* Stand-in for MagicIndicator 1.7 (net.lucode.hackware.magicindicator), not served by Maven Central: the members this app calls. */
package net.lucode.hackware.magicindicator.abs;

/** A view hosted by a MagicIndicator that follows the pager. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
