/*
 * Download state: a fraction of completion and the file once finished.
 */
package biz.i20.campuzcore.pdf

import java.io.File

data class FileProgress(var progress: Float, var file: File?)
