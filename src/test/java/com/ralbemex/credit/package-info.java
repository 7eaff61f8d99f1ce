/**
 * The app's tests and its start. Conscrypt, which Robolectric otherwise puts first, trusts no
 * certificate on a JVM; off, the JDK's TLS trusts the trust store that the replacement server sets
 * for AMap's hosts (see StubServer.pointAmapHostsHere).
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
package com.ralbemex.credit;

import org.robolectric.annotation.ConscryptMode;
