// Stand-in for aSmack's org.jivesoftware.smackx.ConfigureProviderManager (not in Smack 3.2.1). aSmack cannot
// read smack.providers from the jar on Android, so the providers the app relies on are registered here by
// hand: delayed delivery (both namespaces), service discovery, vCard, privacy lists and XMPP ping.
package org.jivesoftware.smackx;

import org.jivesoftware.smack.provider.PrivacyProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.ping.provider.PingProvider;
import org.jivesoftware.smackx.provider.DelayInfoProvider;
import org.jivesoftware.smackx.provider.DelayInformationProvider;
import org.jivesoftware.smackx.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.provider.DiscoverItemsProvider;
import org.jivesoftware.smackx.provider.VCardProvider;

public class ConfigureProviderManager {

    /**
     * Only seven providers are registered here. aSmack's version also registers others, such as
     * chat states, XHTML, multi-user chat and file transfer, which get no dedicated parser here.
     */
    public static void configureProviderManager() {
        ProviderManager pm = ProviderManager.getInstance();
        pm.addExtensionProvider("x", "jabber:x:delay", new DelayInformationProvider());
        pm.addExtensionProvider("delay", "urn:xmpp:delay", new DelayInfoProvider());
        pm.addIQProvider("query", "http://jabber.org/protocol/disco#info", new DiscoverInfoProvider());
        pm.addIQProvider("query", "http://jabber.org/protocol/disco#items", new DiscoverItemsProvider());
        pm.addIQProvider("vCard", "vcard-temp", new VCardProvider());
        pm.addIQProvider("query", "jabber:iq:privacy", new PrivacyProvider());
        pm.addIQProvider("ping", "urn:xmpp:ping", new PingProvider());
    }
}
