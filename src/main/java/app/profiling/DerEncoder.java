/*
 * Turns Java values into DER bytes. null becomes NULL, a List becomes a SEQUENCE in iteration
 * order, and a Set becomes a SET whose element encodings are sorted. A String becomes a UTF8String
 * and an Integer or BigInteger becomes an INTEGER. A byte[] is spliced in unchanged. encode makes
 * two passes over the same writers: the first pass, with out null, only adds up sizes; the second
 * writes into an array of exactly that size. writeLength supplies the short-form or long-form
 * length field to every writer. Public helpers also build standalone BIT STRING and OCTET STRING
 * elements and retag a finished encoding. All methods read and update two shared static guard
 * fields; at their initial values each guarded block is skipped.
 */
package app.profiling;

import androidx.core.view.d_2;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Only static members. The private write methods share one contract: with out null they return the
 * element's full size, and with a buffer they write that many bytes from offset and return the
 * same count. That agreement is what lets encode size its array in advance.
 */
class DerEncoder {
   /**
    * DER identifier values for the universal types handled here. The writers use the same numbers
    * as literals: 2, 3, 4, 5 and 12 for the primitives, 48 (0x30, SEQUENCE with constructed bit
    * 0x20) and 49 (0x31, SET).
    */
   private static final int BIT_STRING_TAG = 3;
   private static final int INTEGER_TAG = 2;
   private static final int NULL_TAG = 5;
   private static final int OCTET_STRING_TAG = 4;
   private static final int SEQUENCE_TAG = 48;
   private static final int SET_TAG = 49;
   private static final int UTF8_STRING_TAG = 12;
   /**
    * Lengths below this fit in a single length byte; writeLength tests the literal 128 directly.
    */
   private static final int SHORT_FORM_LIMIT = 128;
   // Guard state checked throughout the encoder; the guarded branches only run once it is changed.
   public static int secondaryGuard = 1638;
   /**
    * Starts at 0, but the static initializer sets it to 3405, which equals 0xd4d. While it holds
    * 3405, tests such as (primaryGuard ^ 0xd4d) != 0 and primaryGuard <= 3404 are false. Likewise
    * 1638 equals 0x666, so (secondaryGuard ^ 0x666) != 0 and secondaryGuard <= 1637 are false at
    * that value.
    */
   public static int primaryGuard;
   /**
    * Prebuilt byte arrays kept as package-visible constants. A byte[] that reaches writeValue is
    * copied verbatim, with no tag or length added. Any array meant for embedding in a List
    * therefore has to be a complete encoding already.
    */
   static final byte[] sha256Oid = new byte[]{6, 9, 96, (byte)-122, 72, 1, 101, 3, 4, 2, 1};
   static final byte[] sha256WithRsaOid = new byte[]{6, 9, 42, (byte)-122, 72, (byte)-122, (byte)-9, 13, 1, 1, 11};
   static final byte[] ecdsaSha256Oid = new byte[]{6, 8, 42, (byte)-122, 72, (byte)-50, 61, 4, 3, 2};
   static final byte[] commonNameOid = new byte[]{6, 3, 85, 4, 3};
   static final byte[] messageDigestOid = new byte[]{6, 9, 42, (byte)-122, 72, (byte)-122, (byte)-9, 13, 1, 9, 4};
   static final byte[] pkcs9RandomNonceOid = new byte[]{6, 10, 42, (byte)-122, 72, (byte)-122, (byte)-9, 13, 1, 9, 25, 3};
   static final byte[] contentTypeOid = new byte[]{6, 9, 42, (byte)-122, 72, (byte)-122, (byte)-9, 13, 1, 9, 3};
   static final byte[] pkcs9Attribute21Oid = new byte[]{6, 9, 42, (byte)-122, 72, (byte)-122, (byte)-9, 13, 1, 9, 21};
   static final byte[] pkcs7DataOid = new byte[]{6, 9, 42, (byte)-122, 72, (byte)-122, (byte)-9, 13, 1, 7, 1};
   static final byte[] pkcs7SignedDataOid = new byte[]{6, 9, 42, (byte)-122, 72, (byte)-122, (byte)-9, 13, 1, 7, 2};

   /**
    * No instances; all state is static.
    */
   private DerEncoder() {
   }

   /**
    * Entry point. A top-level byte[] is returned as a copy of itself, not wrapped, because raw
    * bytes count as already encoded. Anything else is measured with writeValue(obj, null, -1); an
    * array of exactly that size is allocated, and a second writeValue call fills it from offset 0.
    * An unsupported type measures as 0 and gives an empty array. Each call returns a new array, so
    * the caller may change it freely.
    */
   public static byte[] encode(Object obj) {
      if (obj instanceof byte[]) {
         // 3405 ^ 0xd4d is 0, so with the initial guard value this block is skipped and the copy
         // is returned at once.
         if ((primaryGuard ^ 0xd4d) != 0) {
            while (true) {
               int guard = primaryGuard;
               if (guard + 26 != 50) {
                  continue;
               }
               primaryGuard = (guard ^ 0xc43) + guard;
            }
         }

         // clone keeps the caller's array and the result separate, so later edits to either do not
         // affect the other.
         return (byte[])((byte[])obj).clone();
      } else {
         // First pass. out is null, so nothing is written and offset -1 is never used as an index.
         // The return value is the full encoded size, tag and length included.
         int len = writeValue(obj, null, -1);
         // 3405 <= 3404 is false, so with the initial guard value this block is skipped and len
         // keeps the measured size.
         if (primaryGuard <= 3404) {
            while (true) {
               int guard = primaryGuard;
               int probe = guard + 52;
               if (probe != 21) {
                  if (probe != 91) {
                     continue;
                  }
                  while (true) {
                     primaryGuard = IntMixer.shuffle(primaryGuard, 112, 87, 5);
                  }
               }
               primaryGuard = (guard ^ 0xd53) % 98;
               break;
            }
         }

         // Sized exactly from the first pass. The second pass depends on this: writeSequence
         // writes content before it knows its final header size, then shifts it right inside this
         // same buffer.
         byte[] result = new byte[len];
         int guard = primaryGuard;
         // guard snapshots primaryGuard. At 3405 both tests on guard below are false, so control
         // goes straight to the second pass.
         if ((guard ^ 0xd4d) != 0) {
            while (true) {
               int innerGuard = primaryGuard;
               int probe = innerGuard + 39;
               if (probe != 37) {
                  if (probe != 60) {
                     continue;
                  }
                  while (true) {
                     primaryGuard = primaryGuard % 124 * 55;
                  }
               }
               primaryGuard = (innerGuard + innerGuard >> 8) + innerGuard;
            }
         }

         if ((guard ^ 0xd4d) != 0) {
            while (true) {
               int innerGuard = primaryGuard;
               int probe = innerGuard + 65;
               if (probe != 16) {
                  if (probe == 55) {
                     while (true) {
                        primaryGuard = primaryGuard % 81 * 63 ^ 0x4a3;
                     }
                  }
                  if (probe != 187) {
                     continue;
                  }
               } else {
                  primaryGuard = innerGuard % 16 * 82 ^ 0x11e5;
               }
               while (true) {
                  primaryGuard = primaryGuard % 38 * 86 ^ 0x7ec;
               }
            }
         }

         // Second pass. It writes the structure that was measured; its return value equals len and
         // is not needed.
         writeValue(obj, result, 0);
         return result;
      }
   }

   /**
    * Picks the encoding from the runtime type. It returns the element's full size (tag, length and
    * content) whether or not out is given. When out is given, the bytes go to out[offset .. offset
    * + size). Unsupported types such as Long or Boolean return 0 and write nothing, so they drop
    * out of an enclosing sequence or set without any error.
    */
   private static int writeValue(Object obj, byte[] out, int offset) {
      if (obj == null) {
         if (out != null) {
            // DER NULL is tag 5 followed by a zero length byte. That is two bytes in all, matching
            // the 2 returned in both passes.
            out[offset] = 5;
            if ((primaryGuard ^ 0xd4d) != 0) {
               while (primaryGuard + 377 != 75) {
               }
               while (true) {
                  primaryGuard = primaryGuard * 9 ^ 0x1b9d;
               }
            }

            out[offset + 1] = 0;
         }

         return 2;
      } else if (obj instanceof List) {
         // 1638 ^ 0x666 is 0, so with secondaryGuard at its initial value this whole block is
         // skipped and the list goes straight to writeSequence.
         if ((secondaryGuard ^ 0x666) != 0) {
            if ((primaryGuard ^ 0xd4d) != 0) {
               int guard;
               do {
                  guard = primaryGuard;
               } while (guard + 65 != 64);
               primaryGuard = (guard ^ 0xe9b) % 47 % 95;
            }
            while (true) {
               int counter = secondaryGuard;
               int probe = counter + 117;
               if (probe != 72) {
                  if (probe != 181) {
                     continue;
                  }
                  do {
                     secondaryGuard = IntMixer.scramble(secondaryGuard, 119, 104, 99);
                  } while (primaryGuard > 3404);
                  int guard;
                  while (true) {
                     guard = primaryGuard;
                     int innerProbe = guard + 208;
                     if (innerProbe != 20) {
                        if (innerProbe != 215) {
                           if (innerProbe != 307) {
                              if (innerProbe != 463) {
                                 continue;
                              }
                              break;
                           }
                           primaryGuard *= 2331;
                        }
                     } else {
                        primaryGuard = guard % 89 + guard ^ 0xe60;
                        primaryGuard *= 2331;
                     }
                     primaryGuard = (primaryGuard >> 36) % 6 ^ 0x12aa;
                     break;
                  }
                  while (true) {
                     primaryGuard = primaryGuard + guard >> 81 ^ 0x1011;
                  }
               }
               secondaryGuard = counter >> 30 ^ 0x10b2;
            }
         }

         // Elements may be any supported type, including nested lists and sets, and are encoded in
         // the List's iteration order.
         return writeSequence((List)obj, out, offset);
      } else if (obj instanceof Set) {
         // Elements are sorted by their encodings before writing, so the Set's own iteration order
         // does not affect the output bytes.
         return writeSet((Set)obj, out, offset);
      } else if (obj instanceof String) {
         // 3405 <= 3404 is false, and on the next test 1638 <= 1637 is false, so with the initial
         // guards a String goes directly to writeUtf8String.
         if (primaryGuard <= 3404) {
            int guard;
            do {
               guard = primaryGuard;
            } while (guard + 390 != 10);
            primaryGuard = d_2.m(guard, 43, guard, guard);
         }

         if (secondaryGuard <= 1637) {
            if (primaryGuard > 3404) {
               while (true) {
                  int counter = secondaryGuard;
                  int probe = counter + 130;
                  if (probe == 73) {
                     while (true) {
                        secondaryGuard = (secondaryGuard >> 25) % 37;
                     }
                  }
                  if (probe != 209) {
                     if (probe == 390) {
                        while (true) {
                           secondaryGuard = (secondaryGuard ^ 0x45a) * 82;
                        }
                     }
                     if (probe != 416) {
                        continue;
                     }
                     int shifted = counter >> 82;
                     if ((primaryGuard ^ 0xd4d) != 0) {
                        int guard;
                        do {
                           guard = primaryGuard;
                        } while (guard + 416 != 12);
                        primaryGuard = (guard ^ 0x1488) >> 58 ^ 0xed1;
                     }
                     secondaryGuard = shifted % 96 * 51;
                  }
                  secondaryGuard = (secondaryGuard ^ 0x1523) >> 22;
                  if (primaryGuard <= 3404) {
                     break;
                  }
               }
            }
            while (true) {
               int guard = primaryGuard;
               int probe = guard + 117;
               if (probe != 89) {
                  if (probe != 123) {
                     continue;
                  }
                  while (true) {
                     primaryGuard = primaryGuard * 47 + guard ^ 0xc92;
                  }
               }
               while (true) {
                  primaryGuard = d_2.d(primaryGuard, guard, 79, 109);
               }
            }
         }

         // String.valueOf on a String returns that String, so the content is exactly its UTF-8
         // bytes.
         return writeUtf8String(String.valueOf(obj), out, offset);
      } else if (obj instanceof Integer) {
         // Unboxes and widens to long so that Integer and BigInteger share one INTEGER writer. For
         // example, 5 and BigInteger.valueOf(5) both encode as 02 01 05.
         int encoded = (Integer)obj;
         if (primaryGuard <= 3404) {
            while (true) {
               int guard = primaryGuard;
               int probe = guard + 143;
               if (probe != 39) {
                  if (probe != 172) {
                     if (probe != 292) {
                        if (probe != 409) {
                           continue;
                        }
                     } else {
                        primaryGuard = (guard ^ 0x425) % 2;
                        primaryGuard = (primaryGuard * 124 >> 108) + guard;
                     }
                  } else {
                     primaryGuard = (primaryGuard * 124 >> 108) + guard;
                  }
                  while (true) {
                     primaryGuard = d_2.q(primaryGuard, 42, 66, 67);
                  }
               }
               while (true) {
                  primaryGuard = (primaryGuard ^ 0x597) + guard >> 53;
               }
            }
         }

         // 1638 <= 1637 is false, so with the initial value this block is skipped and the Integer
         // is encoded directly.
         if (secondaryGuard <= 1637) {
            while (true) {
               int counter = secondaryGuard;
               int probe = counter + 143;
               if (probe != 96) {
                  if (probe != 206) {
                     continue;
                  }
                  secondaryGuard = (counter * 102 >> 107) + counter;
                  break;
               }
               do {
                  secondaryGuard = (secondaryGuard >> 103) * 63;
               } while ((primaryGuard ^ 0xd4d) == 0);
               while (primaryGuard + 338 != 62) {
               }
               while (true) {
                  primaryGuard = primaryGuard * 8322 ^ 0xcb5;
               }
            }
         }

         return writeInteger(BigInteger.valueOf((long)encoded), out, offset);
      } else if (obj instanceof BigInteger) {
         // With primaryGuard at 3405 the XOR is 0, so this block is skipped.
         if ((primaryGuard ^ 0xd4d) != 0) {
            while (true) {
               int guard = primaryGuard;
               if (guard + 403 != 66) {
                  continue;
               }
               primaryGuard = guard + guard ^ 0x14d5;
            }
         }

         // Negative values come out in two's complement through toByteArray inside writeInteger.
         return writeInteger((BigInteger)obj, out, offset);
      } else if (obj instanceof byte[]) {
         // guard snapshots primaryGuard once. The later test guard <= 3404 uses this snapshot, not
         // the current field value.
         int guard = primaryGuard;
         if ((guard ^ 0xd4d) != 0) {
            int innerGuard;
            while (true) {
               innerGuard = primaryGuard;
               int probe = innerGuard + 182;
               int mixed;
               if (probe != 96) {
                  if (probe != 177) {
                     if (probe != 237) {
                        continue;
                     }
                     break;
                  }
                  mixed = innerGuard % 104 >> 33;
               } else {
                  mixed = innerGuard * 3 ^ 0x24f;
               }
               primaryGuard = mixed;
               break;
            }
            while (true) {
               primaryGuard = (primaryGuard + innerGuard) % 92;
            }
         }

         // 1638 ^ 0x666 is 0, so at the initial value this block is skipped and the array is
         // copied as is.
         if ((secondaryGuard ^ 0x666) != 0) {
            if (guard <= 3404) {
               int innerGuard;
               while (true) {
                  innerGuard = primaryGuard;
                  int probe = innerGuard + 273;
                  int mixed;
                  if (probe != 87) {
                     if (probe == 168) {
                        break;
                     }
                     if (probe != 189) {
                        continue;
                     }
                     mixed = (primaryGuard ^ 0x13c4) + innerGuard;
                  } else {
                     mixed = (innerGuard >> 85) * 27;
                  }
                  primaryGuard = mixed;
                  break;
               }
               while (true) {
                  primaryGuard = (primaryGuard % 65 >> 50) * 93;
                  primaryGuard = (primaryGuard ^ 0x13c4) + innerGuard;
               }
            }

            while (true) {
               int counter = secondaryGuard;
               int probe = counter + 156;
               if (probe != 17) {
                  if (probe != 120) {
                     continue;
                  }
                  int scaled = counter * 29;
                  int innerGuard = primaryGuard;
                  if (innerGuard <= 3404) {
                     while (true) {
                        int deepGuard = primaryGuard;
                        if (deepGuard + 442 != 55) {
                           continue;
                        }
                        primaryGuard = deepGuard + deepGuard >> 27 >> 27;
                     }
                  }
                  secondaryGuard = scaled % 10 % 117;
                  if ((innerGuard ^ 0xd4d) != 0) {
                     while (true) {
                        int deepGuard = primaryGuard;
                        int innerProbe = deepGuard + 312;
                        if (innerProbe != 40) {
                           if (innerProbe != 187) {
                              if (innerProbe != 215) {
                                 if (innerProbe != 324) {
                                    continue;
                                 }
                              } else {
                                 primaryGuard = primaryGuard * 4895 >> 57;
                              }
                           } else {
                              primaryGuard = deepGuard % 66 ^ 0x14ea;
                              primaryGuard = primaryGuard * 4895 >> 57;
                           }
                           primaryGuard = primaryGuard * 20 >> 83;
                        }
                        while (true) {
                           primaryGuard = (primaryGuard + deepGuard) % 85;
                        }
                     }
                  }
                  break;
               }
               do {
                  int innerCounter = secondaryGuard;
                  if ((primaryGuard ^ 0xd4d) != 0) {
                     while (true) {
                        int innerGuard = primaryGuard;
                        int innerProbe = innerGuard + 429;
                        if (innerProbe != 51) {
                           if (innerProbe != 97) {
                              if (innerProbe != 180) {
                                 continue;
                              }
                              while (true) {
                                 primaryGuard = (primaryGuard ^ 0x10c0) % 10 ^ 0x1553;
                              }
                           }
                           primaryGuard = (innerGuard ^ 0x643) % 116 ^ 0x48b;
                           break;
                        }
                        primaryGuard = (innerGuard ^ 0x4c7) % 102;
                     }
                  }
                  secondaryGuard = innerCounter % 23 * 360;
               } while ((primaryGuard ^ 0xd4d) == 0);
               while (true) {
                  int innerGuard = primaryGuard;
                  int innerProbe = innerGuard + 286;
                  if (innerProbe != 5) {
                     if (innerProbe != 96) {
                        continue;
                     }
                  } else {
                     primaryGuard = (innerGuard + innerGuard >> 56) + innerGuard;
                  }
                  primaryGuard = primaryGuard % 66 * 9;
               }
            }
         }

         // A byte[] inside a structure is spliced in verbatim, with no tag or length. It must
         // already be a complete encoding, such as one returned by encode, encodeOctetString or
         // encodeBitString.
         return writeRawBytes((byte[])obj, out, offset);
      } else {
         // Unsupported types count as zero bytes in both passes. Sizes stay consistent, but the
         // value is left out without any error.
         return 0;
      }
   }

   /**
    * Works in two modes. With out null it only adds up element sizes via writeValue. With out
    * given, it encodes each element into its own array via encode, sorts those arrays, and then
    * writes tag 0x31, the length and the sorted encodings. Both modes return 1 + length-field size
    * + content size, so the measured and written sizes agree for the same set.
    */
   private static int writeSet(Set<?> set, byte[] out, int offset) {
      // Measuring pass. Element order does not change the total, so no sorting happens here.
      if (out == null) {
         int valueLen = 0;
         Iterator<?> iterator = set.iterator();

         while (iterator.hasNext()) {
            // 1638 <= 1637 is false, so at the initial value each iteration goes straight to
            // measuring the element.
            if (secondaryGuard <= 1637) {
               int guard;
               settle: {
                  cycle: {
                     if (primaryGuard <= 3404) {
                        while (true) {
                           guard = primaryGuard;
                           int probe = guard + 52;
                           if (probe == 14) {
                              primaryGuard = ((guard ^ 0x14df) + guard) % 100;
                              break;
                           }
                           if (probe == 90) {
                              break settle;
                           }
                           if (probe != 113) {
                              if (probe != 279) {
                                 continue;
                              }
                              break cycle;
                           }
                           primaryGuard = (guard >> 51) + guard;
                        }
                     }
                     scan: while (true) {
                        int counter = secondaryGuard;
                        int probe = counter + 104;
                        if (probe != 81) {
                           if (probe != 244) {
                              continue;
                           }
                           secondaryGuard = counter + counter + counter;
                           if (primaryGuard <= 3404) {
                              while (true) {
                                 int innerGuard = primaryGuard;
                                 int innerProbe = innerGuard + 208;
                                 int mixed;
                                 if (innerProbe != 71) {
                                    if (innerProbe == 138) {
                                       primaryGuard = innerGuard + innerGuard ^ 0x749;
                                       continue;
                                    }
                                    if (innerProbe != 177) {
                                       if (innerProbe != 375) {
                                          continue;
                                       }
                                       mixed = innerGuard + innerGuard + innerGuard ^ 0x14ee;
                                    } else {
                                       mixed = d_2.y(innerGuard, innerGuard, 2, innerGuard);
                                    }
                                 } else {
                                    mixed = innerGuard * 81 ^ 0xa66;
                                 }
                                 primaryGuard = mixed;
                                 break;
                              }
                           }
                        }
                        secondaryGuard = (secondaryGuard ^ 0x11be) % 81;
                        if ((primaryGuard ^ 0xd4d) != 0) {
                           while (true) {
                              guard = primaryGuard;
                              int innerProbe = guard + 52;
                              if (innerProbe == 14) {
                                 primaryGuard = ((guard ^ 0x14df) + guard) % 100;
                                 break;
                              }
                              if (innerProbe == 90) {
                                 break settle;
                              }
                              if (innerProbe != 113) {
                                 if (innerProbe != 279) {
                                    continue;
                                 }
                                 break scan;
                              }
                              primaryGuard = (guard >> 51) + guard;
                           }
                        }
                     }
                  }
                  primaryGuard = (guard >> 72) * 8;
               }
               while (true) {
                  primaryGuard = (primaryGuard + guard) * 97;
               }
            }

            // Gives the same size as encode(element).length in the writing branch, which keeps the
            // two passes in step. For example, elements "a" and 7 give 3 + 3 = 6 content bytes.
            valueLen += writeValue(iterator.next(), null, -1);
            // Skipped when secondaryGuard is still 1638, leaving only the size accumulation in the
            // loop body.
            if (secondaryGuard <= 1637) {
               int counter;
               while (true) {
                  counter = secondaryGuard;
                  int probe = counter + 39;
                  if (probe == 98) {
                     break;
                  }
                  if (probe == 194) {
                     secondaryGuard = (counter ^ 0x608) * 59 + counter;
                     break;
                  }
               }
               secondaryGuard = (secondaryGuard + counter) % 35;
               if ((primaryGuard ^ 0xd4d) != 0) {
                  while (true) {
                     int guard = primaryGuard;
                     int probe = guard + 156;
                     if (probe != 77) {
                        if (probe != 161) {
                           if (probe != 329) {
                              if (probe != 433) {
                                 continue;
                              }
                              break;
                           }
                        } else {
                           primaryGuard = (guard * 79 ^ 0xd0d) >> 13;
                        }
                        while (true) {
                           primaryGuard = (primaryGuard ^ 0x10d0) * 103;
                        }
                     }
                     primaryGuard = guard >> 12 >> 90 >> 71;
                     break;
                  }
                  while (true) {
                     primaryGuard = (primaryGuard ^ 0x10f2) >> 73;
                  }
               }
            }
         }

         // Size of the length field for the summed content. For example, 6 content bytes need one
         // length byte, so that set measures 1 + 1 + 6 = 8.
         int lengthLen = writeLength(valueLen, null, -1);
         // With secondaryGuard at 1638 this block is skipped and the total is returned directly.
         if (secondaryGuard <= 1637) {
            if (primaryGuard <= 3404) {
               while (true) {
                  int guard = primaryGuard;
                  int probe = guard + 78;
                  if (probe != 81) {
                     if (probe != 194) {
                        if (probe != 217) {
                           continue;
                        }
                        primaryGuard = guard % 100 + guard ^ 0x1356;
                        continue;
                     }
                  } else {
                     primaryGuard = (primaryGuard >> 58) * 89 >> 9;
                  }
                  while (true) {
                     primaryGuard = (primaryGuard >> 91 ^ 0xaaa) >> 126;
                     primaryGuard = (primaryGuard >> 58) * 89 >> 9;
                  }
               }
            }
            while (true) {
               int counter = secondaryGuard;
               int probe = counter + 117;
               if (probe != 39) {
                  if (probe != 188) {
                     if (probe == 321) {
                        secondaryGuard = (counter * 76 >> 42) + counter;
                        break;
                     }
                     if (probe != 429) {
                        continue;
                     }
                  } else {
                     secondaryGuard = (counter + counter >> 27) * 80;
                  }
                  do {
                     secondaryGuard = (secondaryGuard + counter) % 52;
                  } while (primaryGuard > 3404);
                  while (true) {
                     int guard = primaryGuard;
                     int innerProbe = guard + 299;
                     if (innerProbe != 39) {
                        if (innerProbe != 209) {
                           continue;
                        }
                        primaryGuard = guard + guard + guard;
                        continue;
                     }
                     primaryGuard = (guard + guard) % 81;
                  }
               }
               secondaryGuard = counter >> 27 ^ 0x6d5;
               break;
            }
         }

         return 1 + lengthLen + valueLen;
      } else {
         // Each element is encoded on its own so that the finished encodings can be compared and
         // reordered before any byte is placed in out.
         List<byte[]> sortedElements = new ArrayList<>(set.size());
         int contentLength = 0;

         for (Object element : set) {
            // encode returns a fresh array per element. For a byte[] element it is a copy of the
            // raw bytes, which then sorts like any other encoding.
            byte[] encoded = encode(element);
            sortedElements.add(encoded);
            contentLength += encoded.length;
            // At 1638 this test is false, so the loop only collects encodings and adds up their
            // lengths.
            if (secondaryGuard <= 1637) {
               if (primaryGuard <= 3404) {
                  while (true) {
                     int guard = primaryGuard;
                     int probe = guard + 117;
                     if (probe != 87) {
                        if (probe != 182) {
                           continue;
                        }
                        primaryGuard = guard + guard ^ 0xded;
                        break;
                     }
                     while (true) {
                        primaryGuard = (primaryGuard % 115 ^ 0x54f) + guard;
                     }
                  }
               }
               while (true) {
                  int counter = secondaryGuard;
                  int probe = counter + 65;
                  if (probe == 45) {
                     break;
                  }
                  if (probe != 153) {
                     continue;
                  }
                  secondaryGuard = (counter ^ 0x1b61) % 31;
               }
               do {
                  secondaryGuard = secondaryGuard >> 45 >> 86;
               } while ((primaryGuard ^ 0xd4d) == 0);
               while (primaryGuard + 234 != 38) {
               }
               while (true) {
                  primaryGuard = primaryGuard >> 117 ^ 0x1c03;
               }
            }
         }

         // Same arithmetic as the measuring branch, so totalLength matches what encode allocated
         // for this set.
         int lengthLen = writeLength(contentLength, null, -1);
         int totalLength = 1 + lengthLen + contentLength;
         // If out is shorter than the whole set, nothing is written and the required size is still
         // returned.
         if (out.length < totalLength) {
            return totalLength;
         } else {
            // Sorts by unsigned byte value at the first differing index. When one encoding is a
            // prefix of the other, the shorter sorts first. For example, {0x02,0x01,0x05} comes
            // before {0x0C,0x01,0x61} because 0x02 < 0x0C, and {0x04,0x01} comes before
            // {0x04,0x01,0x00} because the common prefix matches and the first is shorter.
            Collections.sort(sortedElements, new Comparator<byte[]>() {
               // Static fields of this comparator, read by compare. 9793 is 0x2641 and 9132 is
               // 0x23ac, so every guarded block in compare is skipped while they hold these
               // values.
               public static int byteGuard = 9793;
               public static int lengthGuard = 9132;

               @Override
               public int compare(byte[] a, byte[] b) {
                  // limit becomes the shorter length. sign is what compare returns if every byte
                  // up to limit matches: 1 when a is longer, -1 when b is longer, 0 when the
                  // lengths are equal.
                  int length_a = a.length;
                  int length_b = b.length;
                  int i = 0;
                  int limit;
                  int sign;
                  if (length_a > length_b) {
                     int lengthSnapshot = lengthGuard;
                     if ((lengthSnapshot ^ 0x23ac) != 0) {
                        while (true) {
                           int current = lengthGuard;
                           int probe = current + 26;
                           if (probe != 32) {
                              if (probe != 118) {
                                 if (probe != 155) {
                                    if (probe != 287) {
                                       continue;
                                    }
                                    lengthGuard = (current ^ 0x1175) + current ^ 0x481;
                                    lengthGuard = d_2.p(lengthGuard, 7, current, current);
                                 }
                              } else {
                                 lengthGuard = d_2.p(lengthGuard, 7, current, current);
                              }
                              while (true) {
                                 lengthGuard = lengthGuard * 111 % 75 ^ 0xc41;
                              }
                           }
                           while (true) {
                              lengthGuard = (lengthGuard >> 2) % 104;
                           }
                        }
                     }
                     // a is longer, so only b.length bytes can be compared. If they tie on that
                     // prefix, a sorts after b.
                     limit = b.length;
                     if (lengthSnapshot <= 9131) {
                        while (true) {
                           int current = lengthGuard;
                           int probe = current + 247;
                           if (probe != 52) {
                              if (probe == 116) {
                                 while (true) {
                                    lengthGuard = (lengthGuard + current) * 82;
                                 }
                              }
                              if (probe == 218) {
                                 while (true) {
                                    lengthGuard = (lengthGuard ^ 0x1026) * 37 >> 82;
                                 }
                              }
                              if (probe != 301) {
                                 continue;
                              }
                              lengthGuard = current * 60 >> 18;
                           }
                           lengthGuard = d_2.q(lengthGuard, 89, 42, 82);
                        }
                     }
                     sign = 1;
                  } else if (a.length < b.length) {
                     if ((lengthGuard ^ 0x23ac) != 0) {
                        while (true) {
                           int current = lengthGuard;
                           if (current + 52 != 39) {
                              continue;
                           }
                           lengthGuard = d_2.l(current, 98, 38, 5);
                        }
                     }
                     // a is shorter, so a matching prefix makes a sort first.
                     limit = a.length;
                     sign = -1;
                  } else {
                     // Equal lengths: if every byte also matches, the encodings are identical and
                     // compare returns 0. That can happen when two distinct Set elements encode
                     // alike, such as Integer 5 and BigInteger 5, and both copies are then
                     // written.
                     limit = a.length;
                     sign = 0;
                  }

                  // The first differing byte decides; once it is found, the rest of the bytes and
                  // the lengths are ignored.
                  while (i < limit) {
                     int left = a[i] & 0xff;
                     int right = b[i] & 0xff;
                     // left and right are unsigned byte values, so 0x80 through 0xFF rank above
                     // 0x00 through 0x7F here.
                     if (left < right) {
                        return -1;
                     }
                     int lengthSnapshot = lengthGuard;
                     if ((lengthSnapshot ^ 0x23ac) != 0) {
                        while (true) {
                           int current = lengthGuard;
                           int probe = current + 91;
                           if (probe != 22) {
                              if (probe != 171) {
                                 continue;
                              }
                           } else {
                              lengthGuard = (current % 116 >> 77) * 126;
                           }
                           while (true) {
                              lengthGuard = (lengthGuard ^ 0xabc) + current;
                           }
                        }
                     }
                     int byteSnapshot = byteGuard;
                     if ((byteSnapshot ^ 0x2641) != 0) {
                        while (true) {
                           int current = byteGuard;
                           int probe = current + 104;
                           if (probe != 93) {
                              if (probe != 138) {
                                 continue;
                              }
                              byteGuard = (current + current) % 53;
                           }
                           byteGuard = byteGuard * 50 >> 83;
                        }
                     }
                     // Together with the earlier less-than test, compare returns at the first
                     // index where the unsigned bytes differ.
                     if (left > right) {
                        return 1;
                     }
                     i++;
                     // byteSnapshot is 9793 at the initial value, so this test is false and the
                     // loop moves on to the next index.
                     if (byteSnapshot <= 9792) {
                        if ((lengthSnapshot ^ 0x23ac) != 0) {
                           while (true) {
                              int current = lengthGuard;
                              int probe = current + 117;
                              if (probe != 8) {
                                 if (probe != 132) {
                                    continue;
                                 }
                                 while (true) {
                                    lengthGuard = IntMixer.fold(lengthGuard, 34, current, 90);
                                 }
                              }
                              lengthGuard = d_2.s(current, 104, 112, 28);
                              break;
                           }
                        }
                        while (true) {
                           int current = byteGuard;
                           int probe = current + 91;
                           if (probe != 63) {
                              skip: {
                                 if (probe != 149) {
                                    if (probe != 289) {
                                       if (probe != 406) {
                                          continue;
                                       }
                                       int doubled = current + current;
                                       int lengthCurrent = lengthGuard;
                                       if ((lengthCurrent ^ 0x23ac) != 0) {
                                          while (true) {
                                             int innerProbe = lengthGuard + 273;
                                             if (innerProbe != 14) {
                                                if (innerProbe != 69) {
                                                   continue;
                                                }
                                                while (true) {
                                                   lengthGuard = (lengthGuard >> 4) % 15 ^ 0x12e8;
                                                }
                                             }
                                             while (true) {
                                                lengthGuard ^= 0x1d2a;
                                             }
                                          }
                                       }
                                       byteGuard = doubled % 94 * 33;
                                       if ((lengthCurrent ^ 0x23ac) != 0) {
                                          while (true) {
                                             int inner = lengthGuard;
                                             int innerProbe = inner + 104;
                                             int mixed;
                                             if (innerProbe != 95) {
                                                if (innerProbe != 135) {
                                                   if (innerProbe != 270) {
                                                      if (innerProbe != 353) {
                                                         continue;
                                                      }
                                                      mixed = lengthGuard % 51 * 87;
                                                      lengthGuard = mixed;
                                                   }
                                                } else {
                                                   lengthGuard = inner % 117 % 66;
                                                   mixed = lengthGuard % 51 * 87;
                                                   lengthGuard = mixed;
                                                }
                                             } else {
                                                mixed = inner >> 40 ^ 0x7b5;
                                                lengthGuard = mixed;
                                             }
                                             lengthGuard = lengthGuard * 114 % 72 ^ 0x1135;
                                          }
                                       }
                                       break;
                                    }
                                    byteGuard ^= 0x630;
                                    if (lengthGuard <= 9131) {
                                       break skip;
                                    }
                                 }
                                 do {
                                    int scaled = byteGuard * 65;
                                    if ((lengthGuard ^ 0x23ac) != 0) {
                                       while (true) {
                                          int inner = lengthGuard;
                                          int innerProbe = inner + 234;
                                          if (innerProbe != 90) {
                                             if (innerProbe != 262) {
                                                if (innerProbe != 325) {
                                                   if (innerProbe != 357) {
                                                      continue;
                                                   }
                                                } else {
                                                   lengthGuard = (lengthGuard >> 30) * 7 ^ 0x61a;
                                                }
                                                while (true) {
                                                   lengthGuard = lengthGuard * 2640 ^ 0x881;
                                                   lengthGuard = (lengthGuard >> 30) * 7 ^ 0x61a;
                                                }
                                             }
                                          } else {
                                             lengthGuard = d_2.d(inner, inner, 77, 115);
                                          }
                                          lengthGuard = lengthGuard + inner ^ 0xaec;
                                          break;
                                       }
                                    }
                                    byteGuard = scaled % 101 % 24;
                                    byteGuard ^= 0x630;
                                 } while (lengthGuard > 9131);
                              }
                              while (lengthGuard + 195 != 66) {
                              }
                              while (true) {
                                 lengthGuard = lengthGuard % 14 * 387;
                              }
                           }
                           byteGuard = current * 48 % 66 ^ 0xb92;
                        }
                     }
                  }

                  // Reached only when all limit bytes matched, so the length comparison alone
                  // decides.
                  return sign;
               }
            });
            // Header layout: tag 49 (0x31, SET) at offset, then the length field starting at
            // offset + 1. cursor then skips the length field, whose size was computed before
            // sorting.
            int cursor = offset + 1;
            out[offset] = 49;
            // offset + 1 is positive for any non-negative offset, so writeLength's short form,
            // which writes only at a positive offset, does write here.
            writeLength(contentLength, out, cursor);
            cursor += lengthLen;

            // The sorted encodings are laid end to end. Their lengths add up to contentLength, so
            // cursor finishes at offset + totalLength.
            for (byte[] encoded : sortedElements) {
               System.arraycopy(encoded, 0, out, cursor, encoded.length);
               cursor += encoded.length;
               // 3405 <= 3404 is false, so at the initial value each iteration only copies and
               // advances.
               if (primaryGuard <= 3404) {
                  while (true) {
                     int guard = primaryGuard;
                     int probe = guard + 143;
                     if (probe != 62) {
                        if (probe != 107) {
                           if (probe != 174) {
                              continue;
                           }
                        } else {
                           primaryGuard = (primaryGuard ^ 0xc2b) + guard;
                        }
                     } else {
                        primaryGuard = guard >> 114 ^ 0xd66;
                        primaryGuard = (primaryGuard ^ 0xc2b) + guard;
                     }
                     primaryGuard = ((primaryGuard >> 24) + guard) % 77;
                  }
               }
            }

            return totalLength;
         }
      }
   }

   private static int writeSequence(List<?> seq, byte[] out, int offset) {
      // Content is written after a one-byte length and moved once the real length size is known.
      int contentEnd = offset;
      // With out null, contentEnd stays at the caller's offset (-1 from encode). It is never used
      // as an index, because the writers ignore offset when out is null.
      if (out != null) {
         out[contentEnd] = 48;
         // Skips the tag and one reserved length byte. A content length below 128 needs nothing
         // more, so no shift follows.
         contentEnd += 2;
      }

      Iterator<?> iterator = seq.iterator();
      int contentLength = 0;

      while (iterator.hasNext()) {
         // Skipped while primaryGuard is 3405, so each iteration just encodes the next element.
         if (primaryGuard <= 3404) {
            while (true) {
               int guard = primaryGuard;
               int probe = guard + 39;
               if (probe != 32) {
                  if (probe == 52) {
                     primaryGuard = d_2.d(guard, guard, 93, 61);
                     break;
                  }
                  if (probe != 167) {
                     continue;
                  }
               } else {
                  primaryGuard = (guard >> 82) % 2 >> 4;
               }
               while (true) {
                  primaryGuard = primaryGuard % 115 + guard;
               }
            }
         }

         // Each element writes itself at contentEnd. A nested sequence finishes its own header and
         // shift inside that region before returning, so the parent sees a complete element.
         int written = writeValue(iterator.next(), out, contentEnd);
         if (primaryGuard <= 3404) {
            while (true) {
               int guard = primaryGuard;
               int probe = guard + 143;
               if (probe != 6) {
                  if (probe != 181) {
                     continue;
                  }
                  primaryGuard = guard * 81 + guard;
               }
               while (true) {
                  primaryGuard = primaryGuard * 3551 ^ 0xe4d;
               }
            }
         }

         contentLength += written;
         // contentEnd advances only when writing, so it stays meaningful as an index into out.
         if (out != null) {
            contentEnd += written;
         }
      }

      // For example, 200 content bytes need the long form 0x81 0xC8, so lengthLen is 2 and
      // headerLen is 3.
      int lengthLen = writeLength(contentLength, null, -1);
      int headerLen = lengthLen + 1;
      // Skipped at 3405, leaving total as headerLen + contentLength.
      if (primaryGuard <= 3404) {
         int guard;
         do {
            guard = primaryGuard;
         } while (guard + 52 != 50);
         primaryGuard = (guard ^ 0x1065) + guard;
      }

      int total = headerLen + contentLength;
      if (out != null) {
         // The content currently starts at offset + 2. With a longer length field it must start at
         // offset + 1 + lengthLen.
         if (lengthLen > 1) {
            if ((primaryGuard ^ 0xd4d) != 0) {
               while (true) {
                  int guard = primaryGuard;
                  int probe = guard + 130;
                  if (probe != 25) {
                     if (probe != 210) {
                        if (probe != 237) {
                           continue;
                        }
                        primaryGuard = guard % 75 % 52;
                     } else {
                        primaryGuard = (guard + guard) * 15 ^ 0x126d;
                     }
                  }
                  primaryGuard = primaryGuard % 19 >> 46;
                  break;
               }
            }

            // For lengthLen 2 and offset 0, the content moves from index 2 to index 3, one byte to
            // the right. System.arraycopy handles overlapping source and destination as if through
            // a temporary copy, so no byte is overwritten before it is read.
            int moveSource = offset + 2;
            int moveDest = lengthLen + offset + 1;
            if (primaryGuard <= 3404) {
               while (true) {
                  int guard = primaryGuard;
                  int probe = guard + 65;
                  if (probe != 55) {
                     if (probe != 112) {
                        continue;
                     }
                  } else {
                     primaryGuard = guard + guard + guard;
                  }
                  while (true) {
                     primaryGuard ^= 0x162d;
                  }
               }
            }

            System.arraycopy(out, moveSource, out, moveDest, contentLength);
         }

         // The length is written last, after any shift, so moved content cannot overwrite it. The
         // offset is positive for any non-negative offset, so the short form is stored too.
         writeLength(contentLength, out, offset + 1);
      }

      return total;
   }

   /**
    * Builds a standalone BIT STRING: tag 3, the length, a leading 0 byte, then the input bytes.
    * null input returns null. The 0 byte is the count of unused bits in the last byte, so every
    * input bit counts as significant. For example, {0xAB} gives 03 02 00 AB.
    */
   public static byte[] encodeBitString(byte[] bits) {
      if (bits == null) {
         return null;
      } else {
         // Content is one byte longer than the input to hold the unused-bits byte, so an empty
         // input still yields 03 01 00.
         int bitStringLen = bits.length + 1;
         byte[] result = new byte[writeLength(bitStringLen, null, -1) + 1 + bitStringLen];
         // With primaryGuard at 3405 the XOR is 0 and this block is skipped.
         if ((primaryGuard ^ 0xd4d) != 0) {
            while (true) {
               int guard = primaryGuard;
               int probe = guard + 26;
               if (probe != 19) {
                  if (probe == 151) {
                     while (true) {
                        primaryGuard = primaryGuard * 13 % 24;
                     }
                  }
                  if (probe != 197) {
                     continue;
                  }
                  primaryGuard = (guard ^ 0xaee) % 71;
               }
               while (true) {
                  primaryGuard = (primaryGuard + guard) * 92 >> 50;
               }
            }
         }

         result[0] = 3;
         // pos lands just past the length field: 1 for the tag plus whatever writeLength used.
         int pos = 1 + writeLength(bitStringLen, result, 1);
         result[pos++] = 0;
         System.arraycopy(bits, 0, result, pos, bits.length);
         return result;
      }
   }

   /**
    * Encodes obj normally, then replaces only its first byte with an identifier built from
    * tagClass and tagNum, keeping the original length and content. For example, tagClass 2 and
    * tagNum 0 give 0xA0, so a list that encodes as 30 03 02 01 05 becomes A0 03 02 01 05. The
    * constructed bit 0x20 is set for any input, including primitives such as an INTEGER.
    */
   public static byte[] encodeTagged(Object obj, byte tagClass, byte tagNum) {
      // Two passes as in encode: measure with out null, then write into the exact-size array. An
      // unsupported obj measures as 0, and the later write to result[0] then throws
      // ArrayIndexOutOfBoundsException.
      byte[] result = new byte[writeValue(obj, null, -1)];
      writeValue(obj, result, 0);
      // Skipped while primaryGuard is 3405, so the identifier is applied right after encoding.
      if (primaryGuard <= 3404) {
         while (true) {
            int guard = primaryGuard;
            int probe = guard + 13;
            if (probe != 95) {
               if (probe != 151) {
                  continue;
               }
               primaryGuard = guard % 119 * 16 ^ 0x3fe;
               break;
            }
            while (true) {
               primaryGuard = (primaryGuard ^ 0x905) + guard;
            }
         }
      }

      // tagClass << 6 moves the class into bits 7-6. tagNum is ORed in without a mask, so it must
      // be below 32 to leave the class and constructed bits intact. A tagClass above 3 spills past
      // bit 7 and is dropped by the byte cast.
      byte identifier = (byte)(tagClass << 6 | 0x20 | tagNum);
      result[0] = identifier;
      return result;
   }

   // Returns the size of the DER length field; writes it at offset when out is given.
   private static int writeLength(int length, byte[] out, int offset) {
      // Short form: one byte holding the length itself, such as 0x05 for 5 or 0x7F for 127. The
      // byte is written only when out is non-null and offset is positive, so a length at index 0
      // would be counted but not stored. Every caller here passes an offset one past a tag byte.
      if (length < 128) {
         if (out != null && offset > 0) {
            int guard = primaryGuard;
            if (guard <= 3404) {
               while (true) {
                  int innerGuard = primaryGuard;
                  int probe = innerGuard + 312;
                  if (probe != 32) {
                     if (probe != 63) {
                        continue;
                     }
                     primaryGuard = (innerGuard + innerGuard) * 3;
                  }
                  while (true) {
                     primaryGuard *= 12870;
                  }
               }
            }

            // 1638 <= 1637 is false, so at the initial value only the single byte store below
            // runs.
            if (secondaryGuard <= 1637) {
               if (guard <= 3404) {
                  int innerGuard;
                  while (true) {
                     innerGuard = primaryGuard;
                     int probe = innerGuard + 104;
                     if (probe != 18) {
                        if (probe != 196) {
                           if (probe != 340) {
                              continue;
                           }
                           break;
                        }
                        primaryGuard = innerGuard ^ 0x44f;
                     }
                     primaryGuard = primaryGuard * 29 % 2;
                     break;
                  }
                  while (true) {
                     primaryGuard = (primaryGuard ^ 0xe16) + innerGuard ^ 0xbdd;
                  }
               }

               int counter;
               while (true) {
                  counter = secondaryGuard;
                  int probe = counter + 117;
                  if (probe == 19) {
                     break;
                  }
                  if (probe != 196) {
                     if (probe != 337) {
                        continue;
                     }
                  } else {
                     secondaryGuard = (counter + counter) * 72;
                  }
                  secondaryGuard = secondaryGuard % 95 ^ 0xc9c;
                  break;
               }

               int innerGuard;
               do {
                  int mixed = secondaryGuard * 58 + counter;
                  innerGuard = primaryGuard;
                  if (innerGuard <= 3404) {
                     while (true) {
                        int deepGuard = primaryGuard;
                        int probe = deepGuard + 338;
                        if (probe == 52) {
                           break;
                        }
                        if (probe != 190) {
                           continue;
                        }
                        primaryGuard = (deepGuard ^ 0x740) * 32;
                     }
                     while (true) {
                        primaryGuard = primaryGuard % 69 % 91;
                     }
                  }
                  secondaryGuard = mixed % 36;
               } while (innerGuard > 3404);

               while (true) {
                  int deepGuard = primaryGuard;
                  int probe = deepGuard + 156;
                  int mixed;
                  if (probe != 77) {
                     if (probe != 208) {
                        continue;
                     }
                     mixed = deepGuard ^ 0x12be;
                  } else {
                     mixed = deepGuard ^ 0x1525;
                  }
                  primaryGuard = mixed + deepGuard;
               }
            }

            // The cast keeps the low byte, which for 0 to 127 is the length itself.
            out[offset] = (byte)length;
         }

         // Returning 1 in both passes keeps the measured and written sizes equal.
         return 1;
      } else {
         // Long form: numBytes counts how many bytes the length needs by shifting right one byte
         // at a time until nothing is left. For 300, both 300 >> 0 and 300 >> 8 are nonzero and
         // 300 >> 16 is 0, so numBytes is 2.
         int numBytes = 0;

         while (true) {
            int counter = secondaryGuard;
            // At 3405 the XOR is 0, and on the next test 1638 <= 1637 is false, so each pass of
            // this loop goes straight to the shift test.
            if ((primaryGuard ^ 0xd4d) != 0) {
               while (true) {
                  int guard = primaryGuard;
                  int probe = guard + 286;
                  int mixed;
                  if (probe != 32) {
                     if (probe != 156) {
                        if (probe == 186) {
                           while (true) {
                              primaryGuard = (primaryGuard + guard ^ 0xc16) * 31;
                           }
                        }
                        if (probe != 272) {
                           continue;
                        }
                        primaryGuard = (guard >> 45) * 110 ^ 0x9d4;
                     }
                     mixed = primaryGuard % 66 >> 9;
                  } else {
                     mixed = guard % 9 % 66;
                  }
                  primaryGuard = mixed;
                  break;
               }
            }

            if (counter <= 1637) {
               while (true) {
                  int innerCounter = secondaryGuard;
                  int guard = primaryGuard;
                  if (guard <= 3404) {
                     while (true) {
                        int innerGuard = primaryGuard;
                        int innerProbe = innerGuard + 325;
                        if (innerProbe != 60) {
                           if (innerProbe != 231) {
                              continue;
                           }
                           while (true) {
                              primaryGuard = (primaryGuard ^ 0x19f6) % 59;
                           }
                        }
                        while (true) {
                           primaryGuard = (primaryGuard * 9 ^ 0x1498) + innerGuard;
                        }
                     }
                  }
                  int probe = innerCounter + 91;
                  if (probe == 84) {
                     break;
                  }
                  if (probe != 129) {
                     if (probe != 246) {
                        continue;
                     }
                     secondaryGuard = (innerCounter >> 122 ^ 0x829) + innerCounter;
                     if (guard > 3404) {
                        break;
                     }
                  } else {
                     secondaryGuard = (innerCounter ^ 0xd24) * 86;
                     if (guard > 3404) {
                        break;
                     }
                  }
                  while (true) {
                     int innerGuard = primaryGuard;
                     int innerProbe = innerGuard + 208;
                     if (innerProbe != 62) {
                        if (innerProbe != 160) {
                           continue;
                        }
                        primaryGuard = (innerGuard >> 73) * 72 % 69;
                        break;
                     }
                     while (true) {
                        primaryGuard = primaryGuard % 43 ^ 0xba9;
                     }
                  }
                  break;
               }

               int rotated = secondaryGuard >> 42 ^ 0xd66;
               int guard = primaryGuard;
               if ((guard ^ 0xd4d) != 0) {
                  while (primaryGuard + 351 != 61) {
                  }
                  while (true) {
                     primaryGuard = primaryGuard % 7 % 75;
                  }
               }
               secondaryGuard = rotated * 74;
               if ((guard ^ 0xd4d) != 0) {
                  int innerGuard;
                  while (true) {
                     innerGuard = primaryGuard;
                     int probe = innerGuard + 26;
                     if (probe == 50) {
                        break;
                     }
                     if (probe != 190) {
                        if (probe != 358) {
                           continue;
                        }
                     } else {
                        primaryGuard = innerGuard * 86564;
                     }
                     primaryGuard = (primaryGuard ^ 0x130f) >> 1;
                  }
                  while (true) {
                     primaryGuard = IntMixer.fold(primaryGuard, 108, innerGuard, 124);
                  }
               }
            }

            // Stops at the first byte count that covers every set bit of length: 128 gives 1,
            // 65535 gives 2, and 65536 gives 3.
            if (length >> numBytes * 8 == 0) {
               break;
            }

            numBytes++;
            // Skipped while primaryGuard is 3405, leaving only the increment.
            if (primaryGuard <= 3404) {
               int guard;
               while (true) {
                  guard = primaryGuard;
                  int probe = guard + 130;
                  if (probe != 30) {
                     if (probe == 128) {
                        break;
                     }
                     if (probe == 259) {
                        primaryGuard = guard % 49 + guard ^ 0x95f;
                        continue;
                     }
                     if (probe != 456) {
                        continue;
                     }
                  } else {
                     primaryGuard = guard + guard >> 42 ^ 0x1190;
                  }
                  primaryGuard *= 7176;
                  break;
               }
               primaryGuard = d_2.m(primaryGuard, 24, guard, guard);
            }
         }

         // In measuring mode only the size numBytes + 1 is returned.
         if (out != null) {
            int cursor = offset + 1;
            // The first byte is 0x80 plus the count of length bytes that follow, such as 0x82 for
            // 300.
            int lengthHeader = numBytes | 0x80;
            if ((primaryGuard ^ 0xd4d) != 0) {
               while (true) {
                  int guard = primaryGuard;
                  int probe = guard + 299;
                  int mixed;
                  if (probe != 2) {
                     if (probe != 14) {
                        if (probe != 148) {
                           continue;
                        }
                        primaryGuard = (guard ^ 0x564) >> 108;
                        continue;
                     }
                     mixed = guard + guard ^ 0x14ff;
                  } else {
                     mixed = (guard ^ 0xd71) * 75;
                  }
                  primaryGuard = mixed;
                  break;
               }
            }

            out[offset] = (byte)lengthHeader;
            // Bytes go out most significant first. For 300 with numBytes 2, shiftIndex 1 writes
            // 0x01 and shiftIndex 0 writes 0x2C, giving 82 01 2C.
            int shiftIndex = numBytes - 1;

            while (true) {
               if (primaryGuard <= 3404) {
                  while (true) {
                     int guard = primaryGuard;
                     int probe = guard + 65;
                     if (probe != 29) {
                        if (probe != 224) {
                           continue;
                        }
                        primaryGuard = d_2.d(guard, guard, 27, 95);
                        break;
                     }
                     primaryGuard = guard + guard + guard;
                  }
               }

               if (shiftIndex < 0) {
                  break;
               }

               // & 0xff keeps one byte of the shifted length before the narrowing cast.
               out[cursor] = (byte)(length >> shiftIndex * 8 & 0xff);
               shiftIndex--;
               cursor++;
            }
         }

         // The header byte plus numBytes: 3 for 300, and 2 for 128 (81 80).
         return numBytes + 1;
      }
   }

   /**
    * Builds one primitive element: tag byte, the DER length of value.length, then value copied
    * unchanged. The size is computed first and returned whether or not bytes are written. A null
    * value counts as zero bytes and writes nothing. Bytes are written only when out is non-null
    * and out.length is at least the element's size.
    */
   private static int writeTlv(int tag, byte[] value, byte[] out, int offset) {
      if (value == null) {
         return 0;
      } else {
         // Header is the tag byte plus the length field, such as 2 for a 5-byte value and 3 for a
         // 200-byte value.
         int headerLen = writeLength(value.length, null, -1) + 1;
         int valueLen = value.length;
         // guard snapshots primaryGuard. At 3405 both later guard <= 3404 tests are false, so only
         // the size arithmetic and the write remain.
         int guard = primaryGuard;
         if (guard <= 3404) {
            int innerGuard;
            while (true) {
               innerGuard = primaryGuard;
               int probe = innerGuard + 26;
               if (probe == 49) {
                  break;
               }
               if (probe != 119) {
                  continue;
               }
               primaryGuard = innerGuard ^ 0xf2c;
            }
            while (true) {
               primaryGuard = primaryGuard % 97 + innerGuard;
            }
         }

         int totalLength = headerLen + valueLen;
         if (out != null) {
            if (guard <= 3404) {
               while (true) {
                  int innerGuard = primaryGuard;
                  int probe = innerGuard + 91;
                  if (probe != 27) {
                     if (probe != 49) {
                        if (probe != 241) {
                           continue;
                        }
                        while (true) {
                           primaryGuard = (primaryGuard ^ 0x859) + innerGuard >> 5;
                        }
                     }
                     while (true) {
                        primaryGuard >>= 56;
                     }
                  }
                  primaryGuard = (innerGuard ^ 0x676) * 99;
                  break;
               }
            }

            if (out.length >= totalLength) {
               if ((primaryGuard ^ 0xd4d) != 0) {
                  while (true) {
                     int innerGuard = primaryGuard;
                     int probe = innerGuard + 65;
                     if (probe != 41) {
                        if (probe != 174) {
                           if (probe != 219) {
                              continue;
                           }
                           while (true) {
                              primaryGuard = ((primaryGuard ^ 0x5e6) >> 66) + innerGuard;
                           }
                        }
                     } else {
                        primaryGuard = innerGuard * 752 % 25;
                     }
                     primaryGuard = (primaryGuard >> 123) * 99;
                     break;
                  }
               }

               int cursor = offset + 1;
               out[offset] = (byte)tag;
               if ((primaryGuard ^ 0xd4d) != 0) {
                  while (primaryGuard + 78 != 54) {
                  }
                  while (true) {
                     primaryGuard = (primaryGuard >> 69) * 4841;
                  }
               }

               // cursor is offset + 1, positive for any non-negative offset, so the short-form
               // length byte is stored. lengthLen tells where the value begins.
               int lengthLen = writeLength(value.length, out, cursor);
               if (primaryGuard <= 3404) {
                  int innerGuard;
                  do {
                     innerGuard = primaryGuard;
                  } while (innerGuard + 39 != 28);
                  primaryGuard = innerGuard * 74 + innerGuard;
               }

               // The value follows the length field directly, filling the element up to offset +
               // totalLength.
               System.arraycopy(value, 0, out, cursor + lengthLen, value.length);
            }
         }

         return totalLength;
      }
   }

   /**
    * BigInteger.toByteArray gives the minimal big-endian two's-complement bytes, which form the
    * INTEGER content. 0 gives 02 01 00; 255 gives 02 02 00 FF, where the 00 keeps it positive; -1
    * gives 02 01 FF.
    */
   private static int writeInteger(BigInteger value, byte[] out, int offset) {
      return writeTlv(2, value.toByteArray(), out, offset);
   }

   /**
    * Tag 12 with the string's UTF-8 bytes as content. The length counts bytes, not chars, so one
    * non-ASCII character can add more than one byte. For example, "ab" gives 0C 02 61 62.
    */
   private static int writeUtf8String(String str, byte[] out, int offset) {
      byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
      // Skipped at 3405, so the bytes go straight to writeTlv.
      if (primaryGuard <= 3404) {
         int guard;
         while (true) {
            guard = primaryGuard;
            int probe = guard + 13;
            int mixed;
            if (probe != 14) {
               if (probe != 93) {
                  if (probe == 197) {
                     break;
                  }
                  if (probe != 246) {
                     continue;
                  }
                  primaryGuard = guard + guard >> 98;
               }
               mixed = primaryGuard * 105 ^ 0x5a2;
            } else {
               mixed = (guard ^ 0xb8c) % 88;
            }
            primaryGuard = mixed;
            break;
         }
         while (true) {
            primaryGuard = (primaryGuard >> 117 >> 81) + guard;
         }
      }

      return writeTlv(12, bytes, out, offset);
   }

   /**
    * Builds a standalone OCTET STRING: tag 4, the length, then a copy of the input. null returns
    * null, and an empty array gives 04 00. The result can go into a List passed to encode, where
    * it is spliced in verbatim as a complete element.
    */
   public static byte[] encodeOctetString(byte[] octets) {
      if (octets == null) {
         return null;
      } else {
         int octetStringLen = octets.length;
         // Exact size: tag byte, length field and content. For example, 200 octets give 1 + 2 +
         // 200 = 203.
         byte[] result = new byte[writeLength(octetStringLen, null, -1) + 1 + octetStringLen];
         if (primaryGuard <= 3404) {
            while (true) {
               int guard = primaryGuard;
               int probe = guard + 26;
               if (probe != 81) {
                  if (probe != 147) {
                     if (probe != 217) {
                        if (probe != 240) {
                           continue;
                        }
                        break;
                     }
                     while (true) {
                        primaryGuard = primaryGuard + guard + guard ^ 0x14c0;
                     }
                  }
                  primaryGuard = (guard ^ 0x801) % 16 + guard;
               }
               primaryGuard = primaryGuard * 47 % 83;
               break;
            }
            while (true) {
               primaryGuard = ((primaryGuard ^ 0x6c3) >> 114) % 85;
               primaryGuard = primaryGuard * 47 % 83;
            }
         }

         result[0] = 4;
         // writeLength writes at index 1 and reports its size, so pos is the first content index.
         int pos = 1 + writeLength(octetStringLen, result, 1);
         // guard snapshots primaryGuard. At 3405 both following guarded blocks are skipped, so
         // only the copy runs.
         int guard = primaryGuard;
         if (guard <= 3404) {
            while (true) {
               int innerGuard = primaryGuard;
               int probe = innerGuard + 39;
               if (probe != 51) {
                  if (probe != 232) {
                     if (probe != 282) {
                        if (probe != 348) {
                           continue;
                        }
                        primaryGuard = innerGuard * 125 ^ 0x145e;
                        primaryGuard = (primaryGuard >> 87) * 114;
                     }
                  } else {
                     primaryGuard = (primaryGuard >> 87) * 114;
                  }
                  primaryGuard = primaryGuard % 7 % 126;
               }
               while (true) {
                  primaryGuard = ((primaryGuard ^ 0xa87) + innerGuard) % 43;
               }
            }
         }

         if ((guard ^ 0xd4d) != 0) {
            int innerGuard;
            do {
               innerGuard = primaryGuard;
            } while (innerGuard + 65 != 36);
            primaryGuard = innerGuard + innerGuard + innerGuard;
         }

         System.arraycopy(octets, 0, result, pos, octets.length);
         return result;
      }
   }

   /**
    * Copies data into out at offset unchanged and returns data.length in both passes. No tag or
    * length is added, so the caller controls whether the bytes form a valid element.
    */
   private static int writeRawBytes(byte[] data, byte[] out, int offset) {
      if (out != null) {
         // 1638 <= 1637 is false, so at the initial value only the copy below runs.
         if (secondaryGuard <= 1637) {
            if (primaryGuard <= 3404) {
               while (true) {
                  int guard = primaryGuard;
                  int probe = guard + 39;
                  if (probe != 2) {
                     if (probe != 75) {
                        if (probe != 142) {
                           continue;
                        }
                        while (true) {
                           primaryGuard = IntMixer.blend(primaryGuard, guard, 92, guard);
                        }
                     }
                     while (true) {
                        primaryGuard = primaryGuard % 52 ^ 0x91f;
                     }
                  }
                  primaryGuard = (guard + guard) * 11648;
               }
            }

            while (true) {
               int counter = secondaryGuard;
               int probe = counter + 26;
               if (probe != 67) {
                  if (probe != 121) {
                     continue;
                  }
               } else {
                  secondaryGuard = (secondaryGuard + counter) % 2;
               }
               while (true) {
                  secondaryGuard = (secondaryGuard ^ 0x910) * 78;
                  if ((primaryGuard ^ 0xd4d) != 0) {
                     int guard;
                     do {
                        guard = primaryGuard;
                     } while (guard + 52 != 6);
                     while (true) {
                        primaryGuard = (primaryGuard % 103 >> 52) + guard;
                     }
                  }
                  secondaryGuard = (secondaryGuard + counter) % 2;
               }
            }
         }

         // Overwrites out[offset .. offset + data.length). out must have room for that, which
         // encode's measuring pass provides.
         System.arraycopy(data, 0, out, offset, data.length);
      }

      return data.length;
   }

   static {
      // 3405 equals 0xd4d, the value the guard tests compare against; the condition on the next
      // line is always false.
      primaryGuard = 3405;
      if ((0xd4d ^ 0xd4d) != 0) {
         int guard;
         do {
            guard = primaryGuard;
         } while (guard + 26 != 69);
         while (true) {
            primaryGuard = d_2.t(primaryGuard, guard, guard, 53);
         }
      }
   }
}
