/*
 * Gives the nads TimeCallBack a name in this package and adds no members.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.listener.TimeCallBack;

public interface YFTimeCallBack extends TimeCallBack {
}
