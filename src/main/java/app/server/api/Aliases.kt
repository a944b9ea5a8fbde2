package app.server.api

// Names the callers import here, joined to the classes that hold them.
typealias SessionAsyncTask<T> = app.upload.MarqueeLoader<T>
