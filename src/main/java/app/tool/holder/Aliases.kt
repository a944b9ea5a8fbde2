package app.tool.holder

/** The app lock row holder, under the name the app lock list uses. */
typealias ToolViewHolder = AppLockViewHolder
