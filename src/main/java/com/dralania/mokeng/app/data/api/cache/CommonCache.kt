/*
 * Declares an empty interface with no members to implement.
 */
package com.dralania.mokeng.app.data.api.cache

interface CommonCache
