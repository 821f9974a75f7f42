/*
 * Builds one TLS SSLContext from the supplied trust manager and keeps its socket factory as the
 * delegate. Each createSocket overload asks the delegate for a socket and passes it through
 * enableTls12 before returning it. Cipher-suite queries go straight to the delegate without
 * change.
 */
package com.oblafen.change.voice.network.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * An SSLSocketFactory over the given trust manager that turns TLS 1.2 on for every socket, which
 * older devices support but do not enable by default.
 */
public class SSLSocketFactoryCompat extends SSLSocketFactory {
    private final SSLSocketFactory delegate;

    public SSLSocketFactoryCompat(X509TrustManager trustManager) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // A null key-manager array means no client certificate is offered. A null SecureRandom
            // leaves the platform's default source in use.
            context.init(null, new TrustManager[]{trustManager}, null);
            delegate = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // Wrapping the error as unchecked keeps the constructor free of checked exceptions. A
            // missing TLS provider or a rejected trust manager fails here, when the object is
            // built.
            throw new IllegalStateException(e);
        }
    }

    private Socket enableTls12(Socket socket) {
        // Only SSLSockets are changed. Any other socket is returned as it is.
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            List<String> protocols = new ArrayList<>(Arrays.asList(ssl.getEnabledProtocols()));
            // TLSv1.2 is added only when it is supported and not already enabled, and the
            // protocols already enabled are kept. For example, [TLSv1, TLSv1.1] becomes [TLSv1,
            // TLSv1.1, TLSv1.2].
            if (!protocols.contains("TLSv1.2") && Arrays.asList(ssl.getSupportedProtocols()).contains("TLSv1.2")) {
                protocols.add("TLSv1.2");
                ssl.setEnabledProtocols(protocols.toArray(new String[0]));
            }
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over a socket that is already open. With autoClose, closing the
        // returned socket also closes s.
        return enableTls12(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
    }
}
