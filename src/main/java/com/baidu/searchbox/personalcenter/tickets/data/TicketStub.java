/*
 * Declares an empty package-private class with no members.
 */
package com.baidu.searchbox.personalcenter.tickets.data;

class TicketStub {
}
