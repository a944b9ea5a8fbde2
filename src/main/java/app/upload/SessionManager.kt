package app.upload

/** The API session (token, connect and upgrade requests) under the name the home presenter uses. */
val SessionManager: ApiRepository
    get() = ApiRepository.instance
