/*
 * Holds one shared BasicCredentialsProvider, so every user of instance reads and writes the same
 * credentials.
 */
package app.ui.core.http;

import org.apache.http.impl.client.BasicCredentialsProvider;

/**
 * The logins the user gave for catalogue servers, by host and port.
 */
public class CredentialsStore extends BasicCredentialsProvider {
    public static final CredentialsStore instance = new CredentialsStore();
}
