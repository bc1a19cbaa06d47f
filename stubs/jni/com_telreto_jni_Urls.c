/* placeholder; written by the afinal/jni helper */
