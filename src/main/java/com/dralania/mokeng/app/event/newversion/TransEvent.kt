/*
 * Empty marker class with no fields, so only its type carries meaning.
 */
package com.dralania.mokeng.app.event.newversion

class TransEvent
