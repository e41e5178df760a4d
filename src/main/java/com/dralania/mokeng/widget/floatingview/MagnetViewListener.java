/*
 * Callbacks for a floating magnet view that is removed or clicked; each one receives that view.
 */
package com.dralania.mokeng.widget.floatingview;

public interface MagnetViewListener {
    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
