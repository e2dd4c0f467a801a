// A plain stand-in for the music service's accounts server (its token endpoint only), for trying
// the library on this machine. It hands out random tokens and checks only what the library sends.
// Arguments: port, client id, client secret, the granted scopes (one space-separated string).

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID

private fun error(code: String, description: String, status: Int = 400) = status to """{"error":"$code","error_description":"$description"}"""

private fun tokens(scopes: String, refreshToken: String?) = 200 to
    """{"access_token":"${UUID.randomUUID()}","token_type":"Bearer","expires_in":3600,"scope":"$scopes"""" +
    (refreshToken?.let { ""","refresh_token":"$it"}""" } ?: "}")

fun main(args: Array<String>) {
    val (port, clientId, clientSecret, scopes) = args
    val redeemedCodes = mutableSetOf<String>()
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", port.toInt()), 0)
    server.createContext("/api/token") { exchange ->
        val form = exchange.requestBody.reader().readText().split("&").filter { "=" in it }.associate {
            val (name, value) = it.split("=", limit = 2)
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
        val client = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Basic ")
            ?.let { String(Base64.getDecoder().decode(it)) }
            ?: "${form["client_id"]}:${form["client_secret"]}"
        val (status, body) = when {
            exchange.requestMethod != "POST" -> error("invalid_request", "Only POST", 405)
            client != "$clientId:$clientSecret" -> error("invalid_client", "Invalid client")
            // Any non-empty code, redirect URI or refresh token passes here. OAuth 2.0 has the
            // server reject codes and refresh tokens it did not issue to this client, and a
            // redirect URI unlike the authorization request's.
            form["grant_type"] == "authorization_code" -> when {
                form["code"].isNullOrEmpty() || form["redirect_uri"].isNullOrEmpty() ->
                    error("invalid_request", "code and redirect_uri are required")
                !redeemedCodes.add(form.getValue("code")) -> error("invalid_grant", "Authorization code already redeemed")
                else -> tokens(scopes, UUID.randomUUID().toString())
            }
            form["grant_type"] == "refresh_token" ->
                if (form["refresh_token"].isNullOrEmpty()) error("invalid_request", "refresh_token is required")
                else tokens(scopes, null)
            else -> error("unsupported_grant_type", "Unsupported grant type")
        }
        println("${form["grant_type"]}: $status $body")
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
    server.start()
    println("Accounts stand-in listening on http://127.0.0.1:$port")
}
