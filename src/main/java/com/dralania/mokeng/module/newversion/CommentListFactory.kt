package com.dralania.mokeng.module.newversion

import com.dralania.mokeng.app.data.entity.newversion.CommentProduct

/**
 * Returns a new empty mutable list on every call, never a shared one.
 */
object CommentListFactory : () -> MutableList<CommentProduct> {
    override fun invoke(): MutableList<CommentProduct> {
        return mutableListOf()
    }
}
