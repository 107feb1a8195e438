/*
 * Model with no fields or methods; deleteAllBlockedNotifsData uses its instances only to count
 * rows.
 */
package com.draterel.screenaway.db;

public class BlockedNotifModel {
}
