/*
 * Carries the ids and a count for an interaction deletion.
 */
package com.dralania.mokeng.module.interaction.fragment

class InteractionDeleteEvent(val id: String, val commentId: String, val deleteCount: Int)
