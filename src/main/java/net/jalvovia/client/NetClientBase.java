/*
 * Empty abstract base type that HttpClient extends; it adds no members.
 */
package net.jalvovia.client;

public abstract class NetClientBase {
}
