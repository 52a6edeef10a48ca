/*
 * Lets list items expose the Synopsis they display; SynopsisWithPreviewItem and
 * SynopsisWithoutPreviewItem implement it.
 */
package biz.i20.campuzcore.synopsis.items

import biz.i20.campuzcore.model.content.Synopsis

interface SynopsisProvider {
    val synopsis: Synopsis
}
