/*
 * Mutable holder for the current article, or null, which the presenter reads and replaces.
 */
package biz.i20.campuzcore.news.datecomment

import biz.i20.data.database.`object`.model.article.Article

class NewsHolder(var news: Article?)
