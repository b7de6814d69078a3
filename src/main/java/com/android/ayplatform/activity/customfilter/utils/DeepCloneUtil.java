/*
 * Copies a list deeply by writing it with Java serialization into a byte buffer and reading it
 * back, so the copy's elements are new objects rebuilt from the bytes. The list and everything it
 * reaches must be Serializable. Any failure, including one while closing a stream, comes out as an
 * unchecked RuntimeException wrapping the cause.
 */
package com.android.ayplatform.activity.customfilter.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class DeepCloneUtil {

    public static List deepCopy(List src) throws RuntimeException {
        final ByteArrayOutputStream memoryBuffer = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        List dest;
        ObjectInputStream in = null;
        try {
            out = new ObjectOutputStream(memoryBuffer);
            out.writeObject(src);
            // Flushing before toByteArray makes sure all buffered object data has reached
            // memoryBuffer.
            out.flush();
            in = new ObjectInputStream(new ByteArrayInputStream(memoryBuffer.toByteArray()));
            // Unchecked cast; the element types are not checked.
            dest = (List) in.readObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
        }
        return dest;
    }
}
