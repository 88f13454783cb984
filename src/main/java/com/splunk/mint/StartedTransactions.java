/*
 * Tracks transaction-start records that are still open, keyed by their transaction_id in one map,
 * and every method synchronizes on the instance. Records enter through addStartedTransaction and
 * leave one at a time through closeTransaction, or all at once through
 * getAndRemoveAllTransactions. getTransactionsJson reads them without removing any.
 */
package com.splunk.mint;

import java.util.HashMap;

import org.json.JSONArray;

class StartedTransactions {
    public HashMap<String, ActionTransactionStart> startedTransactions = new HashMap<String, ActionTransactionStart>();

    public StartedTransactions() {
    }
    
    public synchronized boolean addStartedTransaction(ActionTransactionStart tstart) {
        if (tstart == null) return false;
        try {
            // A second record with the same transaction_id replaces the first.
            this.startedTransactions.put(tstart.transaction_id, tstart);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public synchronized void closeTransaction(ActionTransactionStart tstart) {
        if (tstart == null) return;
        this.startedTransactions.remove(tstart.transaction_id);
    }

    public synchronized ActionTransactionStart[] getAndRemoveAllTransactions() {
        // The array is sized from the map before it is cleared, so each record is handed out once.
        // An empty map gives a zero-length array.
        ActionTransactionStart[] list = startedTransactions
                .values().toArray(new ActionTransactionStart[startedTransactions.values().size()]);

        startedTransactions.clear();
        return list;
    }
    
    public synchronized ActionTransactionStart getTransaction(String key) {
        // A null or empty key returns null without a map lookup.
        if (key == null || key.length() == 0) return null;
        return startedTransactions.get(key);
    }

    public synchronized JSONArray getTransactionsJson() {
        JSONArray jsonData = new JSONArray();
        for(ActionTransactionStart startedTrans : this.startedTransactions.values()) {
            jsonData.put(startedTrans.getJsonWithoutBaseDTO());
        }
        return jsonData;
    }
    
}
