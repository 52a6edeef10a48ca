package biz.i20.campuzcore.ui.engine.component.conversation.screen

import biz.i20.campuzcore.translation.pager.ChatScreen

/**
 * The conversation of a broadcast, where questions are composed in place.
 */
typealias ConversationScreen = ChatScreen
