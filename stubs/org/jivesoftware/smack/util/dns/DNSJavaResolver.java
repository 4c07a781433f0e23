// Stand-in for aSmack's org.jivesoftware.smack.util.dns.DNSJavaResolver and for the DNSUtil.setDNSResolver hook
// (neither is in Smack 3.2.1, whose DNSUtil resolves through JNDI and has no resolver hook). Lookups use the JDK
// resolver (InetAddress, A/AAAA records) instead of dnsjava SRV queries. The app always gives the XMPP host and
// port explicitly (ServerConfig), so Smack itself never asks for an SRV lookup.
package org.jivesoftware.smack.util.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class DNSJavaResolver {
    private static final DNSJavaResolver instance = new DNSJavaResolver();
    private static DNSJavaResolver resolver = instance;

    public static DNSJavaResolver getInstance() {
        return instance;
    }

    /** Makes the given resolver the one that resolve(name) uses. */
    public static void setDNSResolver(DNSJavaResolver dnsResolver) {
        resolver = dnsResolver;
    }

    /** Addresses of name, looked up by the resolver set last. */
    public static List<String> resolve(String name) throws UnknownHostException {
        return resolver.lookup(name);
    }

    /**
     * Returns the name's own addresses as text, whereas aSmack's resolver returns SRV records with
     * host, port, priority and weight.
     */
    public List<String> lookup(String name) throws UnknownHostException {
        List<String> addresses = new ArrayList<String>();
        for (InetAddress address : InetAddress.getAllByName(name)) {
            addresses.add(address.getHostAddress());
        }
        return addresses;
    }
}
