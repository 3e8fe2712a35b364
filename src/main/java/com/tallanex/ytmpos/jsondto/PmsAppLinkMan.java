package com.tallanex.ytmpos.jsondto;

/**
 * One contact of a loan application, listed by AddLinkManRequestDTO. No caller reads a field yet.
 */
public class PmsAppLinkMan {
}
