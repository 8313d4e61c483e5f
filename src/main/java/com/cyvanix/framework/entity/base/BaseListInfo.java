package com.cyvanix.framework.entity.base;

/**
 * Base of the items that the game's lists show.
 */
public class BaseListInfo {
}
