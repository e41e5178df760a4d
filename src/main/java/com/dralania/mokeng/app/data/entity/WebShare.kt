/*
 * Holds four mutable non-null strings: title, content, image and url.
 */
package com.dralania.mokeng.app.data.entity

data class WebShare(var title: String,
                    var content: String,
                    var image: String,
                    var url: String)
