/*
 * Nested message classes that write, size, parse, compare and hash records made of optional
 * scalars, strings and repeated nested messages. The nesting runs d → e, e → b, g and a_2, b → c,
 * and a_2 → f. Every class keeps the same shape: the constructor calls a private reset method, a
 * writes each non-null field, akX computes the byte count for those same fields, and b hands an hc
 * stream to a private loop that dispatches on each tag. The write and size methods must stay in
 * step field for field, with the same null checks and field numbers. Repeated fields start out as
 * one shared zero-length array per class, which the parsers replace rather than fill.
 */
package com.google.android.gms.internal;

import java.io.IOException;

public interface em {
	/**
	 * Holds two repeated long fields, numbered 1 and 2, and accepts each field either one value
	 * per tag or as a length-prefixed block of values.
	 */
	final class f extends hi {
		/**
		 * Field 1 values; parsing appends to whatever this array already holds, so the same field
		 * can arrive in several chunks.
		 */
		public long[] dKy;
		public long[] dKz;

		public f() {
			app();
		}

		/**
		 * Both arrays start as the shared hl.dOW default rather than null, so write and size find
		 * an empty array and emit nothing.
		 */
		private f app() {
			dKy = hl.dOW;
			dKz = hl.dOW;
			dOT = -1;
			return this;
		}

		@Override
		public final void a(zzbum output) throws IOException {

			if (dKy != null && dKy.length > 0) {
				for (long fieldValue : dKy) {
					output.m(1, fieldValue);
				}
			}
			if (dKz != null && dKz.length > 0) {
				for (long fieldValue : dKz) {
					output.m(2, fieldValue);
				}
			}
			super.a(output);
		}

		@Override
		protected final int akX() {
			// Adds the varint size of each element from bs, plus one tag byte per element. For
			// example, three dKy values for which bs reports 1, 1 and 3 add 5 + 3 = 8 bytes.
			int size = super.akX();
			if (dKy != null && dKy.length > 0) {
				int dataSize = 0;
				for (long fieldValue : dKy) {
					dataSize += zzbum.bs(fieldValue);
				}
				size += dataSize;
				// One byte per element covers the tag, because tags 8 and 16 are both below 128
				// and so fit in a single varint byte.
				size += 1 * dKy.length;
			}
			if (dKz != null && dKz.length > 0) {
				int dataSize = 0;
				for (long fieldValue : dKz) {
					dataSize += zzbum.bs(fieldValue);
				}
				size += dataSize;
				size += 1 * dKz.length;
			}
			return size;
		}

		/**
		 * Reads tags until a zero tag or until hl.b refuses an unknown tag, then returns this same
		 * instance with the parsed values merged in.
		 */
		private f B(hc input) throws IOException {
			while (true) {
				int tag = input.aql();
				switch (tag) {
					case 0:
						return this;
					// Tag 8 is field 1 with one value per tag. The hl.c count sizes the new array.
					// Each value except the last is followed by consuming the next tag, so the
					// outer aql reads whatever comes after. Example: 2 existing values and a count
					// of 3 give a 5-slot array; slots 2 and 3 are read with tag consumption, then
					// slot 4 is read alone.
					case 8: {
						int length = hl.c(input, 8);
						int i = dKy == null ? 0 : dKy.length;
						long[] newArray = new long[i + length];
						if (i != 0) {
							System.arraycopy(dKy, 0, newArray, 0, i);
						}
						while (i < newArray.length - 1) {
							newArray[i] = input.aqp();
							input.aql();
							i++;
						}
						newArray[i] = input.aqp();
						dKy = newArray;
						break;
					}
					case 10: {
						// packed form: count the values first, then read them
						int length = input.kq(input.aqo());
						int pos = input.getPosition();
						int arrayLength = 0;
						while (input.aqt() > 0) {
							input.aqp();
							arrayLength++;
						}
						// Counting consumed the block's bytes, so the reader rewinds to pos and
						// the second pass reads the same values into the correctly sized array.
						input.ks(pos);
						int i = dKy == null ? 0 : dKy.length;
						long[] newArray = new long[i + arrayLength];
						if (i != 0) {
							System.arraycopy(dKy, 0, newArray, 0, i);
						}
						while (i < newArray.length) {
							newArray[i] = input.aqp();
							i++;
						}
						dKy = newArray;
						input.kr(length);
						break;
					}
					// Same single-value-per-tag append as tag 8, but for field 2 (dKz).
					case 16: {
						int length = hl.c(input, 16);
						int i = dKz == null ? 0 : dKz.length;
						long[] newArray = new long[i + length];
						if (i != 0) {
							System.arraycopy(dKz, 0, newArray, 0, i);
						}
						while (i < newArray.length - 1) {
							newArray[i] = input.aqp();
							input.aql();
							i++;
						}
						newArray[i] = input.aqp();
						dKz = newArray;
						break;
					}
					// Packed form of field 2. Values are counted, the reader rewinds, then the
					// values are read and appended after any existing dKz entries.
					case 18: {
						// packed form: count the values first, then read them
						int length = input.kq(input.aqo());
						int pos = input.getPosition();
						int arrayLength = 0;
						while (input.aqt() > 0) {
							input.aqp();
							arrayLength++;
						}
						input.ks(pos);
						int i = dKz == null ? 0 : dKz.length;
						long[] newArray = new long[i + arrayLength];
						if (i != 0) {
							System.arraycopy(dKz, 0, newArray, 0, i);
						}
						while (i < newArray.length) {
							newArray[i] = input.aqp();
							i++;
						}
						dKz = newArray;
						input.kr(length);
						break;
					}
					default:
						// For tags this class does not know, hl.b decides whether to go on. A
						// false result ends parsing with the fields read so far.
						if (!hl.b(input, tag)) {
							return this;
						}
						break;
				}
			}
		}

		@Override
		public final hi b(hc input) throws IOException {
			return B(input);
		}

		@Override
		public final boolean equals(Object o) {
			if (o == this) {
				return true;
			}
			if (!(o instanceof f)) {
				return false;
			}
			f other = (f) o;
			if (!hh.equals(dKy, other.dKy)) {
				return false;
			}
			if (!hh.equals(dKz, other.dKz)) {
				return false;
			}
			return true;
		}

		@Override
		public final int hashCode() {
			// Starts at 17 and folds in terms with factor 31. The class name term keeps an f from
			// hashing like another class whose array contents match.
			int result = 17;
			result = result * 31 + getClass().getName().hashCode();
			result = result * 31 + hh.hashCode(dKy);
			result = result * 31 + hh.hashCode(dKz);
			return result;
		}
	}

	/**
	 * Large record with optional integers, longs, strings and booleans, plus repeated b, g and a_2
	 * messages.
	 */
	final class e extends hi {
		/**
		 * Shared zero-length e array, created lazily by apn and used as the default for repeated e
		 * fields, such as d's.
		 */
		private static volatile e[] dJX;
		public Integer dJY;
		public b[] dJZ;
		public g[] dKa;
		public Long dKb;
		public Long dKc;
		public Long dKd;
		public Long dKe;
		public Long dKf;
		public String dKg;
		public String dwN;
		public String dKh;
		public String dKi;
		public Integer dKj;
		public String dDw;
		public String dwE;
		public String dDv;
		public Long dKk;
		public Long dKl;
		public String dKm;
		public Boolean dKn;
		public String dKo;
		public Long dKp;
		public Integer dKq;
		public String dDz;
		public String dDu;
		public Boolean dKr;
		public a_2[] dKs;
		public String dDD;
		public Integer dKt;
		public Integer dKu;
		public Integer dKv;
		public String dKw;
		public Long dKx;

		/**
		 * Double-checked creation under the hh.dOS lock. The volatile field makes a fully built
		 * array visible to threads that skip the lock.
		 */
		public static e[] apn() {
			if (dJX == null) {
				synchronized (hh.dOS) {
					if (dJX == null) {
						dJX = new e[0];
					}
				}
			}
			return dJX;
		}

		public e() {
			apo();
		}

		/**
		 * Scalars reset to null, meaning absent. The three message arrays reset to the shared
		 * empty arrays of b, g and a_2.
		 */
		private e apo() {
			dJY = null;
			dJZ = b.api();
			dKa = g.apq();
			dKb = null;
			dKc = null;
			dKd = null;
			dKe = null;
			dKf = null;
			dKg = null;
			dwN = null;
			dKh = null;
			dKi = null;
			dKj = null;
			dDw = null;
			dwE = null;
			dDv = null;
			dKk = null;
			dKl = null;
			dKm = null;
			dKn = null;
			dKo = null;
			dKp = null;
			dKq = null;
			dDz = null;
			dDu = null;
			dKr = null;
			dKs = a_2.apg();
			dDD = null;
			dKt = null;
			dKu = null;
			dKv = null;
			dKw = null;
			dKx = null;
			dOT = -1;
			return this;
		}

		@Override
		public final void a(zzbum output) throws IOException {

			if (dJY != null) {
				output.bY(1, dJY);
			}
			if (dJZ != null && dJZ.length > 0) {
				for (b element : dJZ) {
					if (element == null) {
						continue;
					}
					output.a(2, element);
				}
			}
			if (dKa != null && dKa.length > 0) {
				for (g element : dKa) {
					if (element == null) {
						continue;
					}
					output.a(3, element);
				}
			}
			if (dKb != null) {
				output.n(4, dKb);
			}
			if (dKc != null) {
				output.n(5, dKc);
			}
			if (dKd != null) {
				output.n(6, dKd);
			}
			if (dKf != null) {
				output.n(7, dKf);
			}
			if (dKg != null) {
				output.l(8, dKg);
			}
			if (dwN != null) {
				output.l(9, dwN);
			}
			if (dKh != null) {
				output.l(10, dKh);
			}
			if (dKi != null) {
				output.l(11, dKi);
			}
			if (dKj != null) {
				output.bY(12, dKj);
			}
			if (dDw != null) {
				output.l(13, dDw);
			}
			if (dwE != null) {
				output.l(14, dwE);
			}
			if (dDv != null) {
				output.l(16, dDv);
			}
			if (dKk != null) {
				output.n(17, dKk);
			}
			if (dKl != null) {
				output.n(18, dKl);
			}
			if (dKm != null) {
				output.l(19, dKm);
			}
			if (dKn != null) {
				output.F(20, dKn);
			}
			if (dKo != null) {
				output.l(21, dKo);
			}
			if (dKp != null) {
				output.n(22, dKp);
			}
			if (dKq != null) {
				output.bY(23, dKq);
			}
			if (dDz != null) {
				output.l(24, dDz);
			}
			if (dDu != null) {
				output.l(25, dDu);
			}
			if (dKe != null) {
				output.n(26, dKe);
			}
			if (dKr != null) {
				output.F(28, dKr);
			}
			if (dKs != null && dKs.length > 0) {
				for (a_2 element : dKs) {
					if (element == null) {
						continue;
					}
					output.a(29, element);
				}
			}
			if (dDD != null) {
				output.l(30, dDD);
			}
			if (dKt != null) {
				output.bY(31, dKt);
			}
			if (dKu != null) {
				output.bY(32, dKu);
			}
			if (dKv != null) {
				output.bY(33, dKv);
			}
			if (dKw != null) {
				output.l(34, dKw);
			}
			if (dKx != null) {
				output.n(35, dKx);
			}
			super.a(output);
		}

		@Override
		protected final int akX() {
			int size = super.akX();
			if (dJY != null) {
				size += zzbum.bZ(1, dJY);
			}
			if (dJZ != null && dJZ.length > 0) {
				for (b element : dJZ) {
					if (element == null) {
						continue;
					}
					size += zzbum.c(2, element);
				}
			}
			if (dKa != null && dKa.length > 0) {
				for (g element : dKa) {
					if (element == null) {
						continue;
					}
					size += zzbum.c(3, element);
				}
			}
			if (dKb != null) {
				size += zzbum.o(4, dKb);
			}
			if (dKc != null) {
				size += zzbum.o(5, dKc);
			}
			if (dKd != null) {
				size += zzbum.o(6, dKd);
			}
			if (dKf != null) {
				size += zzbum.o(7, dKf);
			}
			if (dKg != null) {
				size += zzbum.m(8, dKg);
			}
			if (dwN != null) {
				size += zzbum.m(9, dwN);
			}
			if (dKh != null) {
				size += zzbum.m(10, dKh);
			}
			if (dKi != null) {
				size += zzbum.m(11, dKi);
			}
			if (dKj != null) {
				size += zzbum.bZ(12, dKj);
			}
			if (dDw != null) {
				size += zzbum.m(13, dDw);
			}
			if (dwE != null) {
				size += zzbum.m(14, dwE);
			}
			if (dDv != null) {
				size += zzbum.m(16, dDv);
			}
			if (dKk != null) {
				size += zzbum.o(17, dKk);
			}
			if (dKl != null) {
				size += zzbum.o(18, dKl);
			}
			if (dKm != null) {
				size += zzbum.m(19, dKm);
			}
			if (dKn != null) {
				// A boolean costs its tag size plus one value byte.
				size += zzbum.kw(20) + 1;
			}
			if (dKo != null) {
				size += zzbum.m(21, dKo);
			}
			if (dKp != null) {
				size += zzbum.o(22, dKp);
			}
			if (dKq != null) {
				size += zzbum.bZ(23, dKq);
			}
			if (dDz != null) {
				size += zzbum.m(24, dDz);
			}
			if (dDu != null) {
				size += zzbum.m(25, dDu);
			}
			if (dKe != null) {
				size += zzbum.o(26, dKe);
			}
			if (dKr != null) {
				size += zzbum.kw(28) + 1;
			}
			if (dKs != null && dKs.length > 0) {
				for (a_2 element : dKs) {
					if (element == null) {
						continue;
					}
					size += zzbum.c(29, element);
				}
			}
			if (dDD != null) {
				size += zzbum.m(30, dDD);
			}
			if (dKt != null) {
				size += zzbum.bZ(31, dKt);
			}
			if (dKu != null) {
				size += zzbum.bZ(32, dKu);
			}
			if (dKv != null) {
				size += zzbum.bZ(33, dKv);
			}
			if (dKw != null) {
				size += zzbum.m(34, dKw);
			}
			if (dKx != null) {
				size += zzbum.o(35, dKx);
			}
			return size;
		}

		/**
		 * Each case value is the writer's field number times eight plus the value kind. For
		 * example, 74 = 9×8+2 is the string dwN, 96 = 12×8+0 is the integer dKj, and 130 = 16×8+2
		 * is the string dDv.
		 */
		private e A(hc input) throws IOException {
			while (true) {
				int tag = input.aql();
				switch (tag) {
					case 0:
						return this;
					case 8:
						dJY = input.aqo();
						break;
					// Repeated b elements. A fresh b is created per slot and filled by input.a. As
					// with the long arrays, the tag after each element except the last is consumed
					// inside the loop.
					case 18: {
						int length = hl.c(input, 18);
						int i = dJZ == null ? 0 : dJZ.length;
						b[] newArray = new b[i + length];
						if (i != 0) {
							System.arraycopy(dJZ, 0, newArray, 0, i);
						}
						while (i < newArray.length - 1) {
							newArray[i] = new b();
							input.a(newArray[i]);
							input.aql();
							i++;
						}
						newArray[i] = new b();
						input.a(newArray[i]);
						dJZ = newArray;
						break;
					}
					// Same append pattern for repeated g elements under field 3.
					case 26: {
						int length = hl.c(input, 26);
						int i = dKa == null ? 0 : dKa.length;
						g[] newArray = new g[i + length];
						if (i != 0) {
							System.arraycopy(dKa, 0, newArray, 0, i);
						}
						while (i < newArray.length - 1) {
							newArray[i] = new g();
							input.a(newArray[i]);
							input.aql();
							i++;
						}
						newArray[i] = new g();
						input.a(newArray[i]);
						dKa = newArray;
						break;
					}
					case 32:
						dKb = input.aqp();
						break;
					case 40:
						dKc = input.aqp();
						break;
					case 48:
						dKd = input.aqp();
						break;
					case 56:
						dKf = input.aqp();
						break;
					case 66:
						dKg = input.readString();
						break;
					case 74:
						dwN = input.readString();
						break;
					case 82:
						dKh = input.readString();
						break;
					case 90:
						dKi = input.readString();
						break;
					case 96:
						dKj = input.aqo();
						break;
					case 106:
						dDw = input.readString();
						break;
					case 114:
						dwE = input.readString();
						break;
					case 130:
						dDv = input.readString();
						break;
					case 136:
						dKk = input.aqp();
						break;
					case 144:
						dKl = input.aqp();
						break;
					case 154:
						dKm = input.readString();
						break;
					case 160:
						dKn = input.aqn();
						break;
					case 170:
						dKo = input.readString();
						break;
					case 176:
						dKp = input.aqp();
						break;
					case 184:
						dKq = input.aqo();
						break;
					case 194:
						dDz = input.readString();
						break;
					case 202:
						dDu = input.readString();
						break;
					case 208:
						dKe = input.aqp();
						break;
					// Tag 224 = 28×8+0 carries the boolean dKr; 160 does the same for dKn under
					// field 20.
					case 224:
						dKr = input.aqn();
						break;
					// Tag 234 = 29×8+2: repeated a_2 elements, appended after any already held in
					// dKs.
					case 234: {
						int length = hl.c(input, 234);
						int i = dKs == null ? 0 : dKs.length;
						a_2[] newArray = new a_2[i + length];
						if (i != 0) {
							System.arraycopy(dKs, 0, newArray, 0, i);
						}
						while (i < newArray.length - 1) {
							newArray[i] = new a_2();
							input.a(newArray[i]);
							input.aql();
							i++;
						}
						newArray[i] = new a_2();
						input.a(newArray[i]);
						dKs = newArray;
						break;
					}
					case 242:
						dDD = input.readString();
						break;
					case 248:
						dKt = input.aqo();
						break;
					case 256:
						dKu = input.aqo();
						break;
					case 264:
						dKv = input.aqo();
						break;
					case 274:
						dKw = input.readString();
						break;
					case 280:
						dKx = input.aqp();
						break;
					default:
						// Unknown tags go to hl.b. A false result stops parsing and returns the
						// partly filled record.
						if (!hl.b(input, tag)) {
							return this;
						}
						break;
				}
			}
		}

		@Override
		public final hi b(hc input) throws IOException {
			return A(input);
		}

		@Override
		public final boolean equals(Object o) {
			if (o == this) {
				return true;
			}
			if (!(o instanceof e)) {
				return false;
			}
			e other = (e) o;
			if (dJY == null) {
				if (other.dJY != null) {
					return false;
				}
			} else if (!dJY.equals(other.dJY)) {
				return false;
			}
			if (!hh.equals(dJZ, other.dJZ)) {
				return false;
			}
			if (!hh.equals(dKa, other.dKa)) {
				return false;
			}
			if (dKb == null) {
				if (other.dKb != null) {
					return false;
				}
			} else if (!dKb.equals(other.dKb)) {
				return false;
			}
			if (dKc == null) {
				if (other.dKc != null) {
					return false;
				}
			} else if (!dKc.equals(other.dKc)) {
				return false;
			}
			if (dKd == null) {
				if (other.dKd != null) {
					return false;
				}
			} else if (!dKd.equals(other.dKd)) {
				return false;
			}
			if (dKe == null) {
				if (other.dKe != null) {
					return false;
				}
			} else if (!dKe.equals(other.dKe)) {
				return false;
			}
			if (dKf == null) {
				if (other.dKf != null) {
					return false;
				}
			} else if (!dKf.equals(other.dKf)) {
				return false;
			}
			if (dKg == null) {
				if (other.dKg != null) {
					return false;
				}
			} else if (!dKg.equals(other.dKg)) {
				return false;
			}
			if (dwN == null) {
				if (other.dwN != null) {
					return false;
				}
			} else if (!dwN.equals(other.dwN)) {
				return false;
			}
			if (dKh == null) {
				if (other.dKh != null) {
					return false;
				}
			} else if (!dKh.equals(other.dKh)) {
				return false;
			}
			if (dKi == null) {
				if (other.dKi != null) {
					return false;
				}
			} else if (!dKi.equals(other.dKi)) {
				return false;
			}
			if (dKj == null) {
				if (other.dKj != null) {
					return false;
				}
			} else if (!dKj.equals(other.dKj)) {
				return false;
			}
			if (dDw == null) {
				if (other.dDw != null) {
					return false;
				}
			} else if (!dDw.equals(other.dDw)) {
				return false;
			}
			if (dwE == null) {
				if (other.dwE != null) {
					return false;
				}
			} else if (!dwE.equals(other.dwE)) {
				return false;
			}
			if (dDv == null) {
				if (other.dDv != null) {
					return false;
				}
			} else if (!dDv.equals(other.dDv)) {
				return false;
			}
			if (dKk == null) {
				if (other.dKk != null) {
					return false;
				}
			} else if (!dKk.equals(other.dKk)) {
				return false;
			}
			if (dKl == null) {
				if (other.dKl != null) {
					return false;
				}
			} else if (!dKl.equals(other.dKl)) {
				return false;
			}
			if (dKm == null) {
				if (other.dKm != null) {
					return false;
				}
			} else if (!dKm.equals(other.dKm)) {
				return false;
			}
			if (dKn == null) {
				if (other.dKn != null) {
					return false;
				}
			} else if (!dKn.equals(other.dKn)) {
				return false;
			}
			if (dKo == null) {
				if (other.dKo != null) {
					return false;
				}
			} else if (!dKo.equals(other.dKo)) {
				return false;
			}
			if (dKp == null) {
				if (other.dKp != null) {
					return false;
				}
			} else if (!dKp.equals(other.dKp)) {
				return false;
			}
			if (dKq == null) {
				if (other.dKq != null) {
					return false;
				}
			} else if (!dKq.equals(other.dKq)) {
				return false;
			}
			if (dDz == null) {
				if (other.dDz != null) {
					return false;
				}
			} else if (!dDz.equals(other.dDz)) {
				return false;
			}
			if (dDu == null) {
				if (other.dDu != null) {
					return false;
				}
			} else if (!dDu.equals(other.dDu)) {
				return false;
			}
			if (dKr == null) {
				if (other.dKr != null) {
					return false;
				}
			} else if (!dKr.equals(other.dKr)) {
				return false;
			}
			if (!hh.equals(dKs, other.dKs)) {
				return false;
			}
			if (dDD == null) {
				if (other.dDD != null) {
					return false;
				}
			} else if (!dDD.equals(other.dDD)) {
				return false;
			}
			if (dKt == null) {
				if (other.dKt != null) {
					return false;
				}
			} else if (!dKt.equals(other.dKt)) {
				return false;
			}
			if (dKu == null) {
				if (other.dKu != null) {
					return false;
				}
			} else if (!dKu.equals(other.dKu)) {
				return false;
			}
			if (dKv == null) {
				if (other.dKv != null) {
					return false;
				}
			} else if (!dKv.equals(other.dKv)) {
				return false;
			}
			if (dKw == null) {
				if (other.dKw != null) {
					return false;
				}
			} else if (!dKw.equals(other.dKw)) {
				return false;
			}
			if (dKx == null) {
				if (other.dKx != null) {
					return false;
				}
			} else if (!dKx.equals(other.dKx)) {
				return false;
			}
			return true;
		}

		@Override
		public final int hashCode() {
			// Each null field contributes 0, so a record with every field absent still hashes from
			// the class name and the array terms alone.
			int result = 17;
			result = result * 31 + getClass().getName().hashCode();
			result = result * 31 + (dJY == null ? 0 : dJY.hashCode());
			result = result * 31 + hh.hashCode(dJZ);
			result = result * 31 + hh.hashCode(dKa);
			result = result * 31 + (dKb == null ? 0 : dKb.hashCode());
			result = result * 31 + (dKc == null ? 0 : dKc.hashCode());
			result = result * 31 + (dKd == null ? 0 : dKd.hashCode());
			result = result * 31 + (dKe == null ? 0 : dKe.hashCode());
			result = result * 31 + (dKf == null ? 0 : dKf.hashCode());
			result = result * 31 + (dKg == null ? 0 : dKg.hashCode());
			result = result * 31 + (dwN == null ? 0 : dwN.hashCode());
			result = result * 31 + (dKh == null ? 0 : dKh.hashCode());
			result = result * 31 + (dKi == null ? 0 : dKi.hashCode());
			result = result * 31 + (dKj == null ? 0 : dKj.hashCode());
			result = result * 31 + (dDw == null ? 0 : dDw.hashCode());
			result = result * 31 + (dwE == null ? 0 : dwE.hashCode());
			result = result * 31 + (dDv == null ? 0 : dDv.hashCode());
			result = result * 31 + (dKk == null ? 0 : dKk.hashCode());
			result = result * 31 + (dKl == null ? 0 : dKl.hashCode());
			result = result * 31 + (dKm == null ? 0 : dKm.hashCode());
			result = result * 31 + (dKn == null ? 0 : dKn.hashCode());
			result = result * 31 + (dKo == null ? 0 : dKo.hashCode());
			result = result * 31 + (dKp == null ? 0 : dKp.hashCode());
			result = result * 31 + (dKq == null ? 0 : dKq.hashCode());
			result = result * 31 + (dDz == null ? 0 : dDz.hashCode());
			result = result * 31 + (dDu == null ? 0 : dDu.hashCode());
			result = result * 31 + (dKr == null ? 0 : dKr.hashCode());
			result = result * 31 + hh.hashCode(dKs);
			result = result * 31 + (dDD == null ? 0 : dDD.hashCode());
			result = result * 31 + (dKt == null ? 0 : dKt.hashCode());
			result = result * 31 + (dKu == null ? 0 : dKu.hashCode());
			result = result * 31 + (dKv == null ? 0 : dKv.hashCode());
			result = result * 31 + (dKw == null ? 0 : dKw.hashCode());
			result = result * 31 + (dKx == null ? 0 : dKx.hashCode());
			return result;
		}
	}

	/**
	 * Small record: an optional integer, two optional nested f messages (fields 2 and 3) and an
	 * optional boolean.
	 */
	final class a_2 extends hi {
		private static volatile a_2[] dJM;
		public Integer dJd;
		public f dJN;
		public f dJO;
		public Boolean dJP;

		public static a_2[] apg() {
			if (dJM == null) {
				synchronized (hh.dOS) {
					if (dJM == null) {
						dJM = new a_2[0];
					}
				}
			}
			return dJM;
		}

		public a_2() {
			aph();
		}

		/**
		 * The nested f fields reset to null, not to empty instances; the parser creates them only
		 * when their tag appears.
		 */
		private a_2 aph() {
			dJd = null;
			dJN = null;
			dJO = null;
			dJP = null;
			dOT = -1;
			return this;
		}

		@Override
		public final void a(zzbum output) throws IOException {
			if (dJd != null) {
				output.bY(1, dJd);
			}
			if (dJN != null) {
				output.a(2, dJN);
			}
			if (dJO != null) {
				output.a(3, dJO);
			}
			if (dJP != null) {
				output.F(4, dJP);
			}
			super.a(output);
		}

		@Override
		protected final int akX() {
			int size = super.akX();
			if (dJd != null) {
				size += zzbum.bZ(1, dJd);
			}
			if (dJN != null) {
				size += zzbum.c(2, dJN);
			}
			if (dJO != null) {
				size += zzbum.c(3, dJO);
			}
			if (dJP != null) {
				size += zzbum.kw(4) + 1;
			}
			return size;
		}

		private a_2 w(hc input) throws IOException {
			while (true) {
				int tag = input.aql();
				switch (tag) {
					case 0:
						return this;
					case 8:
						dJd = input.aqo();
						break;
					// If dJN already exists, the next occurrence is read into it rather than into
					// a new f, so repeated occurrences merge their long arrays instead of
					// replacing them.
					case 18:
						if (dJN == null) {
							dJN = new f();
						}
						input.a(dJN);
						break;
					// Same merge-into-existing rule for dJO under field 3.
					case 26:
						if (dJO == null) {
							dJO = new f();
						}
						input.a(dJO);
						break;
					case 32:
						dJP = input.aqn();
						break;
					default:
						if (!hl.b(input, tag)) {
							return this;
						}
						break;
				}
			}
		}

		@Override
		public final hi b(hc input) throws IOException {
			return w(input);
		}

		@Override
		public final boolean equals(Object o) {
			if (o == this) {
				return true;
			}
			if (!(o instanceof a_2)) {
				return false;
			}
			a_2 other = (a_2) o;
			if (dJd == null) {
				if (other.dJd != null) {
					return false;
				}
			} else if (!dJd.equals(other.dJd)) {
				return false;
			}
			if (dJN == null) {
				if (other.dJN != null) {
					return false;
				}
			} else if (!dJN.equals(other.dJN)) {
				return false;
			}
			if (dJO == null) {
				if (other.dJO != null) {
					return false;
				}
			} else if (!dJO.equals(other.dJO)) {
				return false;
			}
			if (dJP == null) {
				if (other.dJP != null) {
					return false;
				}
			} else if (!dJP.equals(other.dJP)) {
				return false;
			}
			return true;
		}

		@Override
		public final int hashCode() {
			int result = 17;
			result = result * 31 + getClass().getName().hashCode();
			result = result * 31 + (dJd == null ? 0 : dJd.hashCode());
			result = result * 31 + (dJN == null ? 0 : dJN.hashCode());
			result = result * 31 + (dJO == null ? 0 : dJO.hashCode());
			result = result * 31 + (dJP == null ? 0 : dJP.hashCode());
			return result;
		}
	}

	/**
	 * Record holding two strings, a long, a float and a double; all are optional.
	 */
	final class c extends hi {
		private static volatile c[] dJU;
		public String name;
		public String dvA;
		public Long dJV;
		public Float dIW;
		public Double dIX;

		public static c[] apk() {
			if (dJU == null) {
				synchronized (hh.dOS) {
					if (dJU == null) {
						dJU = new c[0];
					}
				}
			}
			return dJU;
		}

		public c() {
			apl();
		}

		private c apl() {
			name = null;
			dvA = null;
			dJV = null;
			dIW = null;
			dIX = null;
			dOT = -1;
			return this;
		}

		/**
		 * The float goes out through k and the double through b, matching the fixed widths that
		 * akX adds.
		 */
		@Override
		public final void a(zzbum output) throws IOException {
			if (name != null) {
				output.l(1, name);
			}
			if (dvA != null) {
				output.l(2, dvA);
			}
			if (dJV != null) {
				output.n(3, dJV);
			}
			if (dIW != null) {
				output.k(4, dIW);
			}
			if (dIX != null) {
				output.b(5, dIX);
			}
			super.a(output);
		}

		/**
		 * The float and double have fixed widths, so only the tag size varies. For example, both
		 * present add kw(4)+4 and kw(5)+8.
		 */
		@Override
		protected final int akX() {
			int size = super.akX();
			if (name != null) {
				size += zzbum.m(1, name);
			}
			if (dvA != null) {
				size += zzbum.m(2, dvA);
			}
			if (dJV != null) {
				size += zzbum.o(3, dJV);
			}
			if (dIW != null) {
				size += zzbum.kw(4) + 4;
			}
			if (dIX != null) {
				size += zzbum.kw(5) + 8;
			}
			return size;
		}

		private c y(hc input) throws IOException {
			while (true) {
				int tag = input.aql();
				switch (tag) {
					case 0:
						return this;
					case 10:
						name = input.readString();
						break;
					case 18:
						dvA = input.readString();
						break;
					case 24:
						dJV = input.aqp();
						break;
					// Tag 37 = 4×8+5 carries the float as its raw 32 bits, which intBitsToFloat
					// turns back into a Float.
					case 37:
						dIW = Float.intBitsToFloat(input.aqq());
						break;
					// Tag 41 = 5×8+1 carries the double as its raw 64 bits, converted back with
					// longBitsToDouble.
					case 41:
						dIX = Double.longBitsToDouble(input.aqr());
						break;
					default:
						if (!hl.b(input, tag)) {
							return this;
						}
						break;
				}
			}
		}

		@Override
		public final hi b(hc input) throws IOException {
			return y(input);
		}

		@Override
		public final boolean equals(Object o) {
			if (o == this) {
				return true;
			}
			if (!(o instanceof c)) {
				return false;
			}
			c other = (c) o;
			if (name == null) {
				if (other.name != null) {
					return false;
				}
			} else if (!name.equals(other.name)) {
				return false;
			}
			if (dvA == null) {
				if (other.dvA != null) {
					return false;
				}
			} else if (!dvA.equals(other.dvA)) {
				return false;
			}
			if (dJV == null) {
				if (other.dJV != null) {
					return false;
				}
			} else if (!dJV.equals(other.dJV)) {
				return false;
			}
			if (dIW == null) {
				if (other.dIW != null) {
					return false;
				}
			} else if (!dIW.equals(other.dIW)) {
				return false;
			}
			if (dIX == null) {
				if (other.dIX != null) {
					return false;
				}
			} else if (!dIX.equals(other.dIX)) {
				return false;
			}
			return true;
		}

		@Override
		public final int hashCode() {
			int result = 17;
			result = result * 31 + getClass().getName().hashCode();
			result = result * 31 + (name == null ? 0 : name.hashCode());
			result = result * 31 + (dvA == null ? 0 : dvA.hashCode());
			result = result * 31 + (dJV == null ? 0 : dJV.hashCode());
			result = result * 31 + (dIW == null ? 0 : dIW.hashCode());
			result = result * 31 + (dIX == null ? 0 : dIX.hashCode());
			return result;
		}
	}

	/**
	 * Record holding repeated c entries plus a name, two optional longs and an optional count.
	 */
	final class b extends hi {
		private static volatile b[] dJQ;
		public c[] dJR;
		public String name;
		public Long dJS;
		public Long dJT;
		public Integer count;

		public static b[] api() {
			if (dJQ == null) {
				synchronized (hh.dOS) {
					if (dJQ == null) {
						dJQ = new b[0];
					}
				}
			}
			return dJQ;
		}

		public b() {
			apj();
		}

		/**
		 * dJR resets to the shared empty c array from c.apk, so a new b writes no c entries.
		 */
		private b apj() {
			dJR = c.apk();
			name = null;
			dJS = null;
			dJT = null;
			count = null;
			dOT = -1;
			return this;
		}

		@Override
		public final void a(zzbum output) throws IOException {

			if (dJR != null && dJR.length > 0) {
				for (c element : dJR) {
					if (element == null) {
						continue;
					}
					output.a(1, element);
				}
			}
			if (name != null) {
				output.l(2, name);
			}
			if (dJS != null) {
				output.n(3, dJS);
			}
			if (dJT != null) {
				output.n(4, dJT);
			}
			if (count != null) {
				output.bY(5, count);
			}
			super.a(output);
		}

		@Override
		protected final int akX() {
			int size = super.akX();
			if (dJR != null && dJR.length > 0) {
				for (c element : dJR) {
					if (element == null) {
						continue;
					}
					size += zzbum.c(1, element);
				}
			}
			if (name != null) {
				size += zzbum.m(2, name);
			}
			if (dJS != null) {
				size += zzbum.o(3, dJS);
			}
			if (dJT != null) {
				size += zzbum.o(4, dJT);
			}
			if (count != null) {
				size += zzbum.bZ(5, count);
			}
			return size;
		}

		private b x(hc input) throws IOException {
			while (true) {
				int tag = input.aql();
				switch (tag) {
					case 0:
						return this;
					// Repeated c entries under field 1. Each slot gets a new c filled by input.a,
					// and the arrays grow by the count from hl.c.
					case 10: {
						int length = hl.c(input, 10);
						int i = dJR == null ? 0 : dJR.length;
						c[] newArray = new c[i + length];
						if (i != 0) {
							System.arraycopy(dJR, 0, newArray, 0, i);
						}
						while (i < newArray.length - 1) {
							newArray[i] = new c();
							input.a(newArray[i]);
							input.aql();
							i++;
						}
						newArray[i] = new c();
						input.a(newArray[i]);
						dJR = newArray;
						break;
					}
					case 18:
						name = input.readString();
						break;
					case 24:
						dJS = input.aqp();
						break;
					case 32:
						dJT = input.aqp();
						break;
					case 40:
						count = input.aqo();
						break;
					default:
						if (!hl.b(input, tag)) {
							return this;
						}
						break;
				}
			}
		}

		@Override
		public final hi b(hc input) throws IOException {
			return x(input);
		}

		@Override
		public final boolean equals(Object o) {
			if (o == this) {
				return true;
			}
			if (!(o instanceof b)) {
				return false;
			}
			b other = (b) o;
			if (!hh.equals(dJR, other.dJR)) {
				return false;
			}
			if (name == null) {
				if (other.name != null) {
					return false;
				}
			} else if (!name.equals(other.name)) {
				return false;
			}
			if (dJS == null) {
				if (other.dJS != null) {
					return false;
				}
			} else if (!dJS.equals(other.dJS)) {
				return false;
			}
			if (dJT == null) {
				if (other.dJT != null) {
					return false;
				}
			} else if (!dJT.equals(other.dJT)) {
				return false;
			}
			if (count == null) {
				if (other.count != null) {
					return false;
				}
			} else if (!count.equals(other.count)) {
				return false;
			}
			return true;
		}

		@Override
		public final int hashCode() {
			int result = 17;
			result = result * 31 + getClass().getName().hashCode();
			result = result * 31 + hh.hashCode(dJR);
			result = result * 31 + (name == null ? 0 : name.hashCode());
			result = result * 31 + (dJS == null ? 0 : dJS.hashCode());
			result = result * 31 + (dJT == null ? 0 : dJT.hashCode());
			result = result * 31 + (count == null ? 0 : count.hashCode());
			return result;
		}
	}

	/**
	 * Holds only a repeated e list under field 1. Among the classes shown, it is the only one that
	 * refers to e.
	 */
	final class d extends hi {
		public e[] dJW;

		public d() {
			apm();
		}

		/**
		 * dJW starts as the shared empty array from e.apn.
		 */
		private d apm() {
			dJW = e.apn();
			dOT = -1;
			return this;
		}

		@Override
		public final void a(zzbum output) throws IOException {

			if (dJW != null && dJW.length > 0) {
				for (e element : dJW) {
					if (element == null) {
						continue;
					}
					output.a(1, element);
				}
			}
			super.a(output);
		}

		@Override
		protected final int akX() {
			int size = super.akX();
			if (dJW != null && dJW.length > 0) {
				for (e element : dJW) {
					if (element == null) {
						continue;
					}
					size += zzbum.c(1, element);
				}
			}
			return size;
		}

		/**
		 * Same tag loop as the other classes, with only field 1 known. Every other tag goes to
		 * hl.b.
		 */
		private d z(hc input) throws IOException {
			while (true) {
				int tag = input.aql();
				switch (tag) {
					case 0:
						return this;
					// Appends new e records; each is parsed fully by input.a before the next tag
					// is consumed.
					case 10: {
						int length = hl.c(input, 10);
						int i = dJW == null ? 0 : dJW.length;
						e[] newArray = new e[i + length];
						if (i != 0) {
							System.arraycopy(dJW, 0, newArray, 0, i);
						}
						while (i < newArray.length - 1) {
							newArray[i] = new e();
							input.a(newArray[i]);
							input.aql();
							i++;
						}
						newArray[i] = new e();
						input.a(newArray[i]);
						dJW = newArray;
						break;
					}
					default:
						if (!hl.b(input, tag)) {
							return this;
						}
						break;
				}
			}
		}

		@Override
		public final hi b(hc input) throws IOException {
			return z(input);
		}

		@Override
		public final boolean equals(Object o) {
			if (o == this) {
				return true;
			}
			if (!(o instanceof d)) {
				return false;
			}
			d other = (d) o;
			if (!hh.equals(dJW, other.dJW)) {
				return false;
			}
			return true;
		}

		@Override
		public final int hashCode() {
			int result = 17;
			result = result * 31 + getClass().getName().hashCode();
			result = result * 31 + hh.hashCode(dJW);
			return result;
		}
	}

	/**
	 * Same value fields as c with an extra long dKB at field 1, which moves each of the other
	 * fields up one number.
	 */
	final class g extends hi {
		private static volatile g[] dKA;
		public Long dKB;
		public String name;
		public String dvA;
		public Long dJV;
		public Float dIW;
		public Double dIX;

		public static g[] apq() {
			if (dKA == null) {
				synchronized (hh.dOS) {
					if (dKA == null) {
						dKA = new g[0];
					}
				}
			}
			return dKA;
		}

		public g() {
			apr();
		}

		/**
		 * Every field resets to null, so a new g writes nothing but what the base class writes.
		 */
		private g apr() {
			dKB = null;
			name = null;
			dvA = null;
			dJV = null;
			dIW = null;
			dIX = null;
			dOT = -1;
			return this;
		}

		@Override
		public final void a(zzbum output) throws IOException {
			if (dKB != null) {
				output.n(1, dKB);
			}
			if (name != null) {
				output.l(2, name);
			}
			if (dvA != null) {
				output.l(3, dvA);
			}
			if (dJV != null) {
				output.n(4, dJV);
			}
			if (dIW != null) {
				output.k(5, dIW);
			}
			if (dIX != null) {
				output.b(6, dIX);
			}
			super.a(output);
		}

		/**
		 * Sizes match the writer: the float adds kw(5)+4 and the double adds kw(6)+8.
		 */
		@Override
		protected final int akX() {
			int size = super.akX();
			if (dKB != null) {
				size += zzbum.o(1, dKB);
			}
			if (name != null) {
				size += zzbum.m(2, name);
			}
			if (dvA != null) {
				size += zzbum.m(3, dvA);
			}
			if (dJV != null) {
				size += zzbum.o(4, dJV);
			}
			if (dIW != null) {
				size += zzbum.kw(5) + 4;
			}
			if (dIX != null) {
				size += zzbum.kw(6) + 8;
			}
			return size;
		}

		private g C(hc input) throws IOException {
			while (true) {
				int tag = input.aql();
				switch (tag) {
					case 0:
						return this;
					case 8:
						dKB = input.aqp();
						break;
					case 18:
						name = input.readString();
						break;
					case 26:
						dvA = input.readString();
						break;
					case 32:
						dJV = input.aqp();
						break;
					// Tags 45 = 5×8+5 and 49 = 6×8+1 are the float and double. They differ from
					// c's 37 and 41 only because of the one-number shift.
					case 45:
						dIW = Float.intBitsToFloat(input.aqq());
						break;
					case 49:
						dIX = Double.longBitsToDouble(input.aqr());
						break;
					default:
						if (!hl.b(input, tag)) {
							return this;
						}
						break;
				}
			}
		}

		@Override
		public final hi b(hc input) throws IOException {
			return C(input);
		}

		@Override
		public final boolean equals(Object o) {
			if (o == this) {
				return true;
			}
			if (!(o instanceof g)) {
				return false;
			}
			g other = (g) o;
			if (dKB == null) {
				if (other.dKB != null) {
					return false;
				}
			} else if (!dKB.equals(other.dKB)) {
				return false;
			}
			if (name == null) {
				if (other.name != null) {
					return false;
				}
			} else if (!name.equals(other.name)) {
				return false;
			}
			if (dvA == null) {
				if (other.dvA != null) {
					return false;
				}
			} else if (!dvA.equals(other.dvA)) {
				return false;
			}
			if (dJV == null) {
				if (other.dJV != null) {
					return false;
				}
			} else if (!dJV.equals(other.dJV)) {
				return false;
			}
			if (dIW == null) {
				if (other.dIW != null) {
					return false;
				}
			} else if (!dIW.equals(other.dIW)) {
				return false;
			}
			if (dIX == null) {
				if (other.dIX != null) {
					return false;
				}
			} else if (!dIX.equals(other.dIX)) {
				return false;
			}
			return true;
		}

		@Override
		public final int hashCode() {
			// Same 17 and 31 folding as the other classes, with the class name first, so a g and a
			// c with matching values usually hash differently.
			int result = 17;
			result = result * 31 + getClass().getName().hashCode();
			result = result * 31 + (dKB == null ? 0 : dKB.hashCode());
			result = result * 31 + (name == null ? 0 : name.hashCode());
			result = result * 31 + (dvA == null ? 0 : dvA.hashCode());
			result = result * 31 + (dJV == null ? 0 : dJV.hashCode());
			result = result * 31 + (dIW == null ? 0 : dIW.hashCode());
			result = result * 31 + (dIX == null ? 0 : dIX.hashCode());
			return result;
		}
	}
}
