/*
 * Maps colorKey strings to ThemeColor values, the shape Gson reads theme JSON into.
 */
package biz.i20.campuzcore.theme

class ThemeMap : HashMap<String, ThemeColor>()
