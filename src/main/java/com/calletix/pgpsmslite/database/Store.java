/*
 * Empty marker interface that DatabaseAccess implements and returns from its open methods.
 */
package com.calletix.pgpsmslite.database;

public interface Store
{
}
