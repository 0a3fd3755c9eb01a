package models

/** One grid size button: its label, columns (count) and rows (size). */
data class GridButtonItem(val text: String, val count: Int, val size: Int)
