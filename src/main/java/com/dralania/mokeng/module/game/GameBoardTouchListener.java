/*
 * Touch callbacks for a game board: press, release and long release, the last two with x, y and
 * row, col.
 */
package com.dralania.mokeng.module.game;

public interface GameBoardTouchListener {

    void onTouchDown();

    void onTouchUp(int x, int y, int row, int col);

    void onLongTouchUp(int x, int y, int row, int col);


}
