/*
 * Fixed server root URL and API path prefix for building requests.
 */
package config;

public class ServerConfig {
    public static final String BASE_URL = "http://www.travel-service.example/";
    public static final String API_PATH = "index.php/";
}
