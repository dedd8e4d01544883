/*
 * Empty base class, with no members, that the DAO classes here extend.
 */
package com.lanvator.cartoon.lib;

abstract class BaseDao {
}
