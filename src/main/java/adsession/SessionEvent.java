package adsession;

/** An event of an ad session, handed on to the session's publisher. */
public class SessionEvent {
}
