/*
 * Stand-in for DBFlow (not served here): a small ORM on Android's SQLite, with only the members this app calls.
 * Transaction: runs its work inside one SQLite transaction when executed (on the calling thread), then reports
 * success or the error.
 */
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class Transaction {

    private final Builder builder;

    Transaction(Builder builder) {
        this.builder = builder;
    }

    public void execute() {
        DatabaseWrapper wrapper = builder.databaseDefinition.getWritableDatabase();
        try {
            wrapper.beginTransaction();
            try {
                builder.transaction.execute(wrapper);
                wrapper.setTransactionSuccessful();
            } finally {
                wrapper.endTransaction();
            }
        } catch (RuntimeException e) {
            if (builder.error != null) {
                builder.error.onError(this, e);
            }
            return;
        }
        if (builder.success != null) {
            builder.success.onSuccess(this);
        }
    }

    public interface Success {
        void onSuccess(Transaction transaction);
    }

    public interface Error {
        void onError(Transaction transaction, Throwable error);
    }

    public static class Builder {
        final ITransaction transaction;
        final DatabaseDefinition databaseDefinition;
        Success success;
        Error error;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        public Builder success(Success success) {
            this.success = success;
            return this;
        }

        public Builder error(Error error) {
            this.error = error;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
