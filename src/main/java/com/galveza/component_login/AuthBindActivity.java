package com.galveza.component_login;

/**
 * Binds a third-party identity to an account: the login screen in bind mode. Its LoginFragment reads the extras
 * (operationType 1, sharemediatype, openid, nickname, sign) from this activity's intent and binds after the login.
 */
public class AuthBindActivity extends LoginActivity {
}
