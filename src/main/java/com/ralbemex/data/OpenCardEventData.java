package com.ralbemex.data;

/**
 * Posted on the EventBus when a card application has been sent, so the apply card page refreshes.
 */
public class OpenCardEventData {
}
