package com.www;

/**
 * Stand-in for an embedded web server library that is not part of the project: the app only
 * names it as the type of a field (BettingFragmentNew.server) and never creates or calls one.
 */
public class WebServer {
}
