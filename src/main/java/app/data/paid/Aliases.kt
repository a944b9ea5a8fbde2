package app.data.paid

// The paid upload table's names the re-upload imports here, joined to the classes that hold them.
typealias PaidDatabase = app.ad.config.SecureDbHolder
typealias PaidUpload = app.ad.config.PaidUploadInfo
