package com.melnelor.dasc.shiro.principal;

/**
 * Marks a type that takes part in processing the logged-in principal.
 */
public interface PrincipalProcessable {
}
