package app.upload

import net.jalvovia.client.NetResult

// Avisa al callback de la conexión del fallo, con el código HTTP del resultado.
suspend fun callbackNotifier(connectRequest: ConnectRequest, result: NetResult, protocol: String) {
    connectRequest.callback.invoke(null, false, result.getHttpCode(), protocol)
}
