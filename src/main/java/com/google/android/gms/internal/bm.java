/*
 * Defines three protocol buffer messages on the hi base. a_2 holds an optional b as field 1 and an
 * optional c as field 2, c holds five optional strings as fields 1 to 5, and b holds one enum as
 * field 27. Each message has a parse loop that reads tags from hc until tag 0 or a break, a writer
 * that emits only non-null fields to zzbum, and a size method akX that must count exactly what the
 * writer emits. D decodes a whole byte array into a_2.
 */
package com.google.android.gms.internal;

import java.io.IOException;

/**
 * Protocol buffer messages for config data.
 */
public interface bm {
    /**
     * Top-level message, holding a {@link b} and a {@link c}.
     */
    final class a_2 extends hi {
        public b dwg;
        public c dwh;

        /**
         * Starts from a fresh instance, so akW has cleared the fields before parsing, and passes
         * the full array length to hi.b.
         */
        public static a_2 D(byte[] data) throws zzbus {
            return hi.b(new a_2(), data, data.length);
        }

        public a_2() {
            akW();
        }

        private a_2 a(hc input) throws IOException {
            while (true) {
                int tag = input.aql();
                switch (tag) {
                    case 0:
                        break;
                    // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited
                    // submessage. An existing dwg is reused, so a repeated field 1 is read into
                    // the same object.
                    case 10:
                        if (dwg == null) {
                            dwg = new b();
                        }
                        input.a(dwg);
                        continue;
                    case 18:
                        if (dwh == null) {
                            dwh = new c();
                        }
                        input.a(dwh);
                        continue;
                    // Any other tag goes to hl.b. The loop continues while it returns true, and
                    // stops when it returns false, keeping the fields read so far.
                    default:
                        if (!hl.b(input, tag)) {
                            break;
                        }
                        continue;
                }
                // Reached only through a break, which leaves the switch but not the loop; every
                // continue bypasses this return.
                return this;
            }
        }

        private a_2 akW() {
            dwg = null;
            dwh = null;
            this.dOT = -1;
            return this;
        }

        @Override
        public final void a(zzbum output) throws IOException {
            if (dwg != null) {
                output.a(1, dwg);
            }
            if (dwh != null) {
                output.a(2, dwh);
            }
            super.a(output);
        }

        @Override
        protected final int akX() {
            int size = super.akX();
            if (dwg != null) {
                size += zzbum.c(1, dwg);
            }
            return dwh != null ? size + zzbum.c(2, dwh) : size;
        }

        @Override
        public final hi b(hc input) throws IOException {
            return a(input);
        }
    }

    /**
     * Message with five optional string fields.
     */
    final class c extends hi {
        /**
         * Declaration order differs from the field numbers: dwj is field 1, dwk field 2, dwl field
         * 3, dwm field 4 and dwn field 5.
         */
        public String dwl;
        public String dwj;
        public String dwn;
        public String dwm;
        public String dwk;

        public c() {
            akY();
        }

        private c akY() {
            dwj = null;
            dwk = null;
            dwl = null;
            dwm = null;
            dwn = null;
            this.dOT = -1;
            return this;
        }

        private c d(hc input) throws IOException {
            while (true) {
                int tag = input.aql();
                switch (tag) {
                    case 0:
                        break;
                    // Tags 10, 18, 26, 34 and 42 are fields 1 to 5, each length-delimited (n << 3
                    // | 2); a repeated field keeps its last value.
                    case 10:
                        dwj = input.readString();
                        continue;
                    case 18:
                        dwk = input.readString();
                        continue;
                    case 26:
                        dwl = input.readString();
                        continue;
                    case 34:
                        dwm = input.readString();
                        continue;
                    case 42:
                        dwn = input.readString();
                        continue;
                    default:
                        if (!hl.b(input, tag)) {
                            break;
                        }
                        continue;
                }
                return this;
            }
        }

        @Override
        public final void a(zzbum output) throws IOException {
            if (dwj != null) {
                output.l(1, dwj);
            }
            if (dwk != null) {
                output.l(2, dwk);
            }
            if (dwl != null) {
                output.l(3, dwl);
            }
            if (dwm != null) {
                output.l(4, dwm);
            }
            if (dwn != null) {
                output.l(5, dwn);
            }
            super.a(output);
        }

        @Override
        protected final int akX() {
            int size = super.akX();
            if (dwj != null) {
                size += zzbum.m(1, dwj);
            }
            if (dwk != null) {
                size += zzbum.m(2, dwk);
            }
            if (dwl != null) {
                size += zzbum.m(3, dwl);
            }
            if (dwm != null) {
                size += zzbum.m(4, dwm);
            }
            return dwn != null ? size + zzbum.m(5, dwn) : size;
        }

        @Override
        public final hi b(hc input) throws IOException {
            return d(input);
        }
    }

    /**
     * Message with a single enum field (values 0 to 4) under field number 27.
     */
    final class b extends hi {
        /**
         * An Integer, so an unset field (null) is told apart from the value 0 and left out of the
         * output.
         */
        public Integer dwi;

        public b() {
            this.dOT = -1;
        }

        private b c(hc input) throws IOException {
            while (true) {
                int tag = input.aql();
                switch (tag) {
                    case 0:
                        break;
                    // Tag 216 is field 27 with wire type 0 (27 << 3 | 0 = 216), read as a varint.
                    case 216:
                        int value = input.aqo();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                this.dwi = value;
                                continue;
                            // Values outside 0 to 4 are dropped and any earlier dwi stays, so a 7
                            // read after a 3 leaves dwi at 3. This inner continue resumes the
                            // outer while loop.
                            default:
                                continue;
                        }
                    default:
                        if (!hl.b(input, tag)) {
                            break;
                        }
                        continue;
                }
                return this;
            }
        }

        @Override
        public final void a(zzbum output) throws IOException {
            if (this.dwi != null) {
                output.bY(27, this.dwi.intValue());
            }
            super.a(output);
        }

        @Override
        protected final int akX() {
            int size = super.akX();
            // bZ must size the same field number and value that bY writes, or the computed size
            // will not match the bytes written.
            return this.dwi != null ? size + zzbum.bZ(27, this.dwi.intValue()) : size;
        }

        @Override
        public final hi b(hc input) throws IOException {
            return c(input);
        }
    }
}
