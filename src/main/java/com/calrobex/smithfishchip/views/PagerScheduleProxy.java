package com.calrobex.smithfishchip.views;

/**
 * Type of an unused HomeFragment field; nothing calls it, so it has no members.
 */
public class PagerScheduleProxy {
}
