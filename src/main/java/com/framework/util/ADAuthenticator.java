/*
 * Authenticates a user against an LDAP directory by binding with that user's own credentials, then
 * reads a few attributes from the user's entry. A constructor sets the domain, host and search
 * base fields. authenticate turns those fields into a simple-bind environment and binds. It then
 * runs a subtree search filtered by account name and copies the first hit's attributes into a map.
 * escapeFilterValue is applied to the user name before it is placed in the filter, so the name
 * cannot change the filter's structure.
 */
package com.framework.util;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

public class ADAuthenticator {
    /**
     * Suffix placed after '@' to form the bind principal.
     */
    private String domain;
    /**
     * Provider URL used to open the LDAP connection.
     */
    private String ldapHost;
    /**
     * Base DN under which the subtree search runs.
     */
    private String searchBase;

    /**
     * Fills all three connection fields with fixed values.
     */
    public ADAuthenticator() {
        this.domain = "example-ad";
        this.ldapHost = "ldap://203.0.113.11";
        this.searchBase = "DC=example,DC=ad";
    }

    /**
     * The third argument becomes the search base DN.
     */
    public ADAuthenticator(String domain, String ldapHost, String DN) {
        this.domain = domain;
        this.ldapHost = ldapHost;
        this.searchBase = DN;
    }

    /**
     * Returns a map from attribute ID to value for the user's entry. Returns null when the bind
     * succeeds but no entry matches. Throws when the bind or the search fails.
     */
    public Map authenticate(String username, String password) throws Exception {

        // With simple authentication, an empty password makes an unauthenticated bind that a
        // server may accept without checking anything, so it is rejected before connecting.
        if (password == null || password.isEmpty())
            throw new AuthenticationException("Password is required");

        // Only these attributes are requested, so the map holds at most these three keys, and
        // fewer when the entry lacks one.
        String[] returnedAtts = {"sn", "givenName", "mail"};
        String searchFilter = "(&(objectClass=user)(sAMAccountName=" + escapeFilterValue(username) + "))";

        SearchControls searchCtls = new SearchControls();
        searchCtls.setReturningAttributes(returnedAtts);
        searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);

        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, ldapHost);
        env.put(Context.SECURITY_AUTHENTICATION, "simple");

        // The principal takes the form user@domain, e.g. "jdoe" with domain "corp" gives
        // "jdoe@corp".
        env.put(Context.SECURITY_PRINCIPAL, username + "@" + domain);
        env.put(Context.SECURITY_CREDENTIALS, password);
        LdapContext ctxGC = null;
        NamingEnumeration answer = null;


        try {
            // Creating the context performs the bind, so wrong credentials surface here as a
            // NamingException before any search runs.
            ctxGC = new InitialLdapContext(env, null);

            answer = ctxGC.search(searchBase, searchFilter, searchCtls);
            if (!answer.hasMoreElements())
                return null;
            // Only the first search result is read, even when more entries match.
            SearchResult sr = (SearchResult) answer.next();
            Attributes attrs = sr.getAttributes();
            Map amap = null;
            if (attrs != null) {
                amap = new HashMap();
                NamingEnumeration ne = attrs.getAll();
                while (ne.hasMore()) {
                    Attribute attr = (Attribute) ne.next();
                    // attr.get() returns only the first value of a multi-valued attribute.
                    amap.put(attr.getID(), attr.get());
                }
                ne.close();
            }
            return amap;
        } catch (NamingException ex) {
            // The trace is printed and the same exception is rethrown, so the caller still sees
            // the failure.
            ex.printStackTrace();
            throw ex;
        } finally {
            // Runs on success, on the null return and on exceptions, closing the enumeration
            // before the context it came from.
            if (answer != null)
                answer.close();
            if (ctxGC != null)
                ctxGC.close();
        }
    }

    /**
     * Escapes the characters that have a special meaning in an LDAP search filter.
     */
    private static String escapeFilterValue(String value) {
        // A null name passes through, and string concatenation then puts the text "null" into the
        // filter.
        if (value == null)
            return null;
        StringBuilder sb = new StringBuilder();
        // Each input character is examined once, so backslashes added by earlier escapes are not
        // escaped again, e.g. "a*(b)" becomes "a\2a\28b\29".
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\5c");
                    break;
                case '*':
                    sb.append("\\2a");
                    break;
                case '(':
                    sb.append("\\28");
                    break;
                case ')':
                    sb.append("\\29");
                    break;
                case '\0':
                    sb.append("\\00");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Runs one authentication with the default settings and prints a fixed message whether or not
     * it succeeded; any exception's trace is printed first.
     */
    public static void main(String[] args) {
        ADAuthenticator aut = new ADAuthenticator();
        try {
            aut.authenticate("john.doe", "<password>");
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("Autententicado??");
    }


}
