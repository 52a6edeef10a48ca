package biz.i20.campuzcore.listitem.asset

import biz.i20.campuzcore.listitem.VideoListItem

/**
 * A video asset in a list: the same row as a video list item.
 */
typealias VideoItem = VideoListItem
