package com.dralania.mokeng.app.utils.page;

/**
 * The paging loader the screens subclass (anonymous `object : Page1()`): pages start at 1 with 10
 * items unless setPageSize is called.
 */
public abstract class Page1 extends IPage {
}
