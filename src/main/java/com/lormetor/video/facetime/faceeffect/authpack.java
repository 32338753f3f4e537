/*
 * Rebuilds a fixed 1127-byte array at run time by searching for each byte instead of storing the
 * bytes as a literal. sha1Prefix turns a byte array into the first four bytes of its SHA-1 digest,
 * read as a big-endian int. buildTable fills the array in place, one index at a time from 0 up to
 * 1126. For each index it writes candidate values in turn and stops when the prefix of the whole
 * buffer equals a hard-coded int. Because every digest covers all 1127 bytes, each step depends on
 * the bytes already chosen and on the zeros still ahead, so the loops only work in the order
 * written. Nothing is kept between calls, and each call to buildTable returns a newly built array.
 */
package com.lormetor.video.facetime.faceeffect;

import java.security.MessageDigest;

/**
 * Holds two static methods and no fields; buildTable calls sha1Prefix once per candidate, and that
 * is the only link between them.
 */
public class authpack {
    /**
     * Builds an int from the first four digest bytes, most significant first, so a digest that
     * starts 0x12 0x34 0x56 0x78 gives 0x12345678. Any exception thrown while hashing is swallowed
     * and 0 is returned instead.
     */
    public static int sha1Prefix(byte[] data) {
        try {
            // A new MessageDigest is obtained on every call, so no digest state carries over
            // between the many calls buildTable makes. The name SHA1 is resolved through the
            // installed security providers, and if none supplies it the catch below returns 0.
            byte[] h = MessageDigest.getInstance("SHA1").digest(data);
            // Each byte is masked with 0xFF before shifting to undo Java's sign extension; without
            // the mask a byte of -1 would become 0xFFFFFFFF and overwrite the higher bits. The
            // four shifted parts occupy separate bit ranges, so the additions act like bitwise OR.
            // The result is negative whenever the first digest byte is 0x80 or more, which is why
            // many of the ints compared against below are negative.
            return ((h[0] & 0xFF) << 24) + ((h[1] & 0xFF) << 16) + ((h[2] & 0xFF) << 8) + ((h[3] & 0xFF) << 0);
        } catch (Exception ignored) { return 0; }
    }

    // Each byte is found by trying a range of values until the SHA-1 prefix of the whole buffer matches.
    public static byte[] buildTable() {
        // Starts as 1127 zero bytes and is filled in place from index 0 upward. At index k the
        // digest input is the k settled bytes, the current candidate, and 1126 - k trailing zeros;
        // the first check therefore hashes one candidate byte followed by 1126 zeros. Each step
        // costs one full digest of 1127 bytes per candidate tried.
        byte[] data = new byte[1127];
        // Index 0 tries -116 through -102, fifteen values. The store comes before the check, so a
        // match breaks with data[0] holding the matching value. If no candidate matches, data[0]
        // keeps -102, the last value written.
        for (int b1 = -116; b1 < -101; b1++) {
            // target is declared inside the loop body, so it is re-created on every pass; it is
            // compared as a signed int against the whole 32-bit prefix.
            data[0] = (byte) b1; int target = 1456527087;
            // break exits only this inner loop. Control reaches index 1 whether or not a match was
            // found, and a miss is not reported to the caller.
            if (sha1Prefix(data) == target) break;
        }
        // Index 1 tries -83 through -71, thirteen values. Its digest already includes data[0] as
        // settled by the loop above, so the two loops cannot be swapped.
        for (int b2 = -83; b2 < -70; b2++) {
            data[1] = (byte) b2; int target = 1930770169;
            if (sha1Prefix(data) == target) break;
        }
        // Index 2 tries -1 through 21, twenty-three values crossing zero. Every candidate lies
        // within -128..127, so the (byte) cast keeps its value unchanged.
        for (int b3 = -1; b3 < 22; b3++) {
            data[2] = (byte) b3; int target = 1462949431;
            if (sha1Prefix(data) == target) break;
        }
        // Index 3 tries -67 through -63, five values; a miss leaves -63 in place.
        for (int b4 = -67; b4 < -62; b4++) {
            // A negative value here matches a digest whose first byte is 0x80 or higher, because
            // sha1Prefix puts that byte in the sign bit.
            data[3] = (byte) b4; int target = -1105018933;
            if (sha1Prefix(data) == target) break;
        }
        for (int b5 = 45; b5 < 56; b5++) {
            data[4] = (byte) b5; int target = -891306869;
            if (sha1Prefix(data) == target) break;
        }
        // Index 5 tries -2 through 19, twenty-two values. The hash input at this point is five
        // settled bytes, the candidate, and 1121 zeros.
        for (int b6 = -2; b6 < 20; b6++) {
            data[5] = (byte) b6; int target = 342353401;
            if (sha1Prefix(data) == target) break;
        }
        for (int b7 = -20; b7 < 5; b7++) {
            data[6] = (byte) b7; int target = -697148138;
            if (sha1Prefix(data) == target) break;
        }
        // Index 7 tries -5 through 14, twenty values; without a match data[7] stays at 14.
        for (int b8 = -5; b8 < 15; b8++) {
            data[7] = (byte) b8; int target = 585140945;
            if (sha1Prefix(data) == target) break;
        }
        // Index 8 tries 81 through 100, twenty values, all positive.
        for (int b9 = 81; b9 < 101; b9++) {
            data[8] = (byte) b9; int target = 71545504;
            if (sha1Prefix(data) == target) break;
        }
        for (int b10 = 17; b10 < 33; b10++) {
            data[9] = (byte) b10; int target = -926636918;
            if (sha1Prefix(data) == target) break;
        }
        // Index 10 tries -78 through -60, nineteen values. Because the loop writes before it
        // checks, the byte is never left at zero once its loop has run.
        for (int b11 = -78; b11 < -59; b11++) {
            data[10] = (byte) b11; int target = 1139537846;
            if (sha1Prefix(data) == target) break;
        }
        for (int b12 = -35; b12 < -25; b12++) {
            data[11] = (byte) b12; int target = 249133576;
            if (sha1Prefix(data) == target) break;
        }
        // Index 12 starts at -128, the smallest byte, and runs to -114, fifteen values.
        for (int b13 = -128; b13 < -113; b13++) {
            data[12] = (byte) b13; int target = -52450882;
            if (sha1Prefix(data) == target) break;
        }
        for (int b14 = -91; b14 < -81; b14++) {
            data[13] = (byte) b14; int target = -1992032900;
            if (sha1Prefix(data) == target) break;
        }
        // Index 14 tries -25 through -1, twenty-five values. The bound 0 is exclusive, so zero
        // itself is never tried here.
        for (int b15 = -25; b15 < 0; b15++) {
            data[14] = (byte) b15; int target = 1591773995;
            if (sha1Prefix(data) == target) break;
        }
        // Index 15 tries 124 through 127, four values. The exclusive bound 128 is one past
        // Byte.MAX_VALUE, so the cast never wraps to a negative byte.
        for (int b16 = 124; b16 < 128; b16++) {
            data[15] = (byte) b16; int target = 242112367;
            if (sha1Prefix(data) == target) break;
        }
        for (int b17 = 47; b17 < 69; b17++) {
            data[16] = (byte) b17; int target = 706360674;
            if (sha1Prefix(data) == target) break;
        }
        // Index 17 tries -128 through -123, six values.
        for (int b18 = -128; b18 < -122; b18++) {
            data[17] = (byte) b18; int target = -1705008997;
            if (sha1Prefix(data) == target) break;
        }
        for (int b19 = -125; b19 < -107; b19++) {
            data[18] = (byte) b19; int target = -573696912;
            if (sha1Prefix(data) == target) break;
        }
        // Index 19 tries -73 through -56, eighteen values; a miss leaves -56.
        for (int b20 = -73; b20 < -55; b20++) {
            data[19] = (byte) b20; int target = 488209710;
            if (sha1Prefix(data) == target) break;
        }
        for (int b21 = -4; b21 < 8; b21++) {
            data[20] = (byte) b21; int target = 831239237;
            if (sha1Prefix(data) == target) break;
        }
        // Index 21 tries 22 through 43, twenty-two values. The digest at this step covers 21
        // settled bytes and 1105 zeros after the candidate.
        for (int b22 = 22; b22 < 44; b22++) {
            data[21] = (byte) b22; int target = -554748829;
            if (sha1Prefix(data) == target) break;
        }
        // Index 22 tries 4 through 10, seven values.
        for (int b23 = 4; b23 < 11; b23++) {
            data[22] = (byte) b23; int target = 1100775173;
            if (sha1Prefix(data) == target) break;
        }
        for (int b24 = 114; b24 < 128; b24++) {
            data[23] = (byte) b24; int target = 2069294977;
            if (sha1Prefix(data) == target) break;
        }
        // Index 24 tries -127 through -113, fifteen values; -128 is outside this range.
        for (int b25 = -127; b25 < -112; b25++) {
            data[24] = (byte) b25; int target = 803384755;
            if (sha1Prefix(data) == target) break;
        }
        for (int b26 = 81; b26 < 105; b26++) {
            data[25] = (byte) b26; int target = 1813638905;
            if (sha1Prefix(data) == target) break;
        }
        // Index 26 tries -60 through -53, eight values.
        for (int b27 = -60; b27 < -52; b27++) {
            data[26] = (byte) b27; int target = 1532002488;
            if (sha1Prefix(data) == target) break;
        }
        for (int b28 = 46; b28 < 62; b28++) {
            data[27] = (byte) b28; int target = 2014386405;
            if (sha1Prefix(data) == target) break;
        }
        // Index 28 tries 22 through 36, fifteen values.
        for (int b29 = 22; b29 < 37; b29++) {
            data[28] = (byte) b29; int target = -1770340779;
            if (sha1Prefix(data) == target) break;
        }
        for (int b30 = -114; b30 < -101; b30++) {
            data[29] = (byte) b30; int target = -832508164;
            if (sha1Prefix(data) == target) break;
        }
        // Index 30 tries 20 through 41, twenty-two values. Each try rehashes the whole 1127-byte
        // buffer, not just the part written so far.
        for (int b31 = 20; b31 < 42; b31++) {
            data[30] = (byte) b31; int target = -1471779;
            if (sha1Prefix(data) == target) break;
        }
        for (int b32 = 38; b32 < 55; b32++) {
            data[31] = (byte) b32; int target = 380863667;
            if (sha1Prefix(data) == target) break;
        }
        // Index 32 tries 41 through 63, twenty-three values; a miss leaves 63.
        for (int b33 = 41; b33 < 64; b33++) {
            data[32] = (byte) b33; int target = 1450152402;
            if (sha1Prefix(data) == target) break;
        }
        for (int b34 = 111; b34 < 124; b34++) {
            data[33] = (byte) b34; int target = -1239852201;
            if (sha1Prefix(data) == target) break;
        }
        // Index 34 tries 62 through 81, twenty values.
        for (int b35 = 62; b35 < 82; b35++) {
            data[34] = (byte) b35; int target = 1675828092;
            if (sha1Prefix(data) == target) break;
        }
        for (int b36 = 40; b36 < 51; b36++) {
            data[35] = (byte) b36; int target = 1686107561;
            if (sha1Prefix(data) == target) break;
        }
        // Index 36 tries -58 through -35, twenty-four values.
        for (int b37 = -58; b37 < -34; b37++) {
            data[36] = (byte) b37; int target = 1352584001;
            if (sha1Prefix(data) == target) break;
        }
        for (int b38 = 10; b38 < 18; b38++) {
            data[37] = (byte) b38; int target = -305093574;
            if (sha1Prefix(data) == target) break;
        }
        // Index 38 tries 113 through 127, fifteen values, stopping at the largest byte.
        for (int b39 = 113; b39 < 128; b39++) {
            data[38] = (byte) b39; int target = -495124191;
            if (sha1Prefix(data) == target) break;
        }
        for (int b40 = 23; b40 < 39; b40++) {
            data[39] = (byte) b40; int target = -438455489;
            if (sha1Prefix(data) == target) break;
        }
        // Index 40 tries -79 through -61, nineteen values. The hash input now holds 40 settled
        // bytes ahead of the candidate.
        for (int b41 = -79; b41 < -60; b41++) {
            data[40] = (byte) b41; int target = 1482620058;
            if (sha1Prefix(data) == target) break;
        }
        for (int b42 = 73; b42 < 98; b42++) {
            data[41] = (byte) b42; int target = 1477145582;
            if (sha1Prefix(data) == target) break;
        }
        // Index 42 tries -70 through -60, eleven values.
        for (int b43 = -70; b43 < -59; b43++) {
            data[42] = (byte) b43; int target = 600873233;
            if (sha1Prefix(data) == target) break;
        }
        for (int b44 = -117; b44 < -98; b44++) {
            data[43] = (byte) b44; int target = -1237341995;
            if (sha1Prefix(data) == target) break;
        }
        // Index 44 tries -39 through -25, fifteen values.
        for (int b45 = -39; b45 < -24; b45++) {
            data[44] = (byte) b45; int target = 61132907;
            if (sha1Prefix(data) == target) break;
        }
        for (int b46 = 85; b46 < 106; b46++) {
            data[45] = (byte) b46; int target = -1885107835;
            if (sha1Prefix(data) == target) break;
        }
        // Index 46 tries 24 through 38, fifteen values.
        for (int b47 = 24; b47 < 39; b47++) {
            data[46] = (byte) b47; int target = -1863316061;
            if (sha1Prefix(data) == target) break;
        }
        for (int b48 = -99; b48 < -74; b48++) {
            data[47] = (byte) b48; int target = -1465417981;
            if (sha1Prefix(data) == target) break;
        }
        // Index 48 tries 34 through 42, nine values; a miss leaves 42.
        for (int b49 = 34; b49 < 43; b49++) {
            data[48] = (byte) b49; int target = -936561762;
            if (sha1Prefix(data) == target) break;
        }
        for (int b50 = -24; b50 < -11; b50++) {
            data[49] = (byte) b50; int target = -1558442943;
            if (sha1Prefix(data) == target) break;
        }
        // Index 50 tries -56 through -45, twelve values.
        for (int b51 = -56; b51 < -44; b51++) {
            data[50] = (byte) b51; int target = -1163405005;
            if (sha1Prefix(data) == target) break;
        }
        // Index 51 tries -58 through -30, twenty-nine values, one of the wider ranges in this
        // method.
        for (int b52 = -58; b52 < -29; b52++) {
            data[51] = (byte) b52; int target = 336364459;
            if (sha1Prefix(data) == target) break;
        }
        for (int b53 = 36; b53 < 46; b53++) {
            data[52] = (byte) b53; int target = -397641321;
            if (sha1Prefix(data) == target) break;
        }
        // Index 53 tries -33 through -14, twenty values.
        for (int b54 = -33; b54 < -13; b54++) {
            data[53] = (byte) b54; int target = 22884393;
            if (sha1Prefix(data) == target) break;
        }
        for (int b55 = -33; b55 < -14; b55++) {
            data[54] = (byte) b55; int target = 532131255;
            if (sha1Prefix(data) == target) break;
        }
        // Index 55 tries 36 through 46, eleven values.
        for (int b56 = 36; b56 < 47; b56++) {
            data[55] = (byte) b56; int target = -858845897;
            if (sha1Prefix(data) == target) break;
        }
        for (int b57 = -103; b57 < -91; b57++) {
            data[56] = (byte) b57; int target = -1680484633;
            if (sha1Prefix(data) == target) break;
        }
        // Index 57 tries -10 through 11, twenty-two values, including zero.
        for (int b58 = -10; b58 < 12; b58++) {
            data[57] = (byte) b58; int target = 477323074;
            if (sha1Prefix(data) == target) break;
        }
        // Index 58 tries -106 through -79, twenty-eight values.
        for (int b59 = -106; b59 < -78; b59++) {
            data[58] = (byte) b59; int target = -825400131;
            if (sha1Prefix(data) == target) break;
        }
        for (int b60 = -73; b60 < -57; b60++) {
            data[59] = (byte) b60; int target = -1475102509;
            if (sha1Prefix(data) == target) break;
        }
        // Index 60 tries 39 through 49, eleven values. The trailing zeros in the hash input now
        // number 1066.
        for (int b61 = 39; b61 < 50; b61++) {
            data[60] = (byte) b61; int target = 1150646654;
            if (sha1Prefix(data) == target) break;
        }
        for (int b62 = -15; b62 < 9; b62++) {
            data[61] = (byte) b62; int target = -57357765;
            if (sha1Prefix(data) == target) break;
        }
        // Index 62 tries -74 through -61, fourteen values.
        for (int b63 = -74; b63 < -60; b63++) {
            data[62] = (byte) b63; int target = -1025095487;
            if (sha1Prefix(data) == target) break;
        }
        for (int b64 = -80; b64 < -65; b64++) {
            data[63] = (byte) b64; int target = 457155606;
            if (sha1Prefix(data) == target) break;
        }
        // Index 64 tries -109 through -85, twenty-five values.
        for (int b65 = -109; b65 < -84; b65++) {
            data[64] = (byte) b65; int target = 496546565;
            if (sha1Prefix(data) == target) break;
        }
        for (int b66 = 77; b66 < 98; b66++) {
            data[65] = (byte) b66; int target = 713192568;
            if (sha1Prefix(data) == target) break;
        }
        // Index 66 tries only three values, -40, -39 and -38; a miss leaves -38.
        for (int b67 = -40; b67 < -37; b67++) {
            data[66] = (byte) b67; int target = 839666136;
            if (sha1Prefix(data) == target) break;
        }
        for (int b68 = -64; b68 < -47; b68++) {
            data[67] = (byte) b68; int target = -344587940;
            if (sha1Prefix(data) == target) break;
        }
        // Index 68 tries 47 through 64, eighteen values.
        for (int b69 = 47; b69 < 65; b69++) {
            data[68] = (byte) b69; int target = -909061708;
            if (sha1Prefix(data) == target) break;
        }
        // Index 69 tries -128 through -119, ten values.
        for (int b70 = -128; b70 < -118; b70++) {
            data[69] = (byte) b70; int target = -401393559;
            if (sha1Prefix(data) == target) break;
        }
        // Index 70 tries -89 through -63, twenty-seven values.
        for (int b71 = -89; b71 < -62; b71++) {
            data[70] = (byte) b71; int target = -1314871622;
            if (sha1Prefix(data) == target) break;
        }
        for (int b72 = -12; b72 < 16; b72++) {
            data[71] = (byte) b72; int target = -1314871622;
            if (sha1Prefix(data) == target) break;
        }
        // Index 72 tries 80 through 107, twenty-eight values.
        for (int b73 = 80; b73 < 108; b73++) {
            data[72] = (byte) b73; int target = 761231318;
            if (sha1Prefix(data) == target) break;
        }
        for (int b74 = -52; b74 < -36; b74++) {
            data[73] = (byte) b74; int target = -2085542637;
            if (sha1Prefix(data) == target) break;
        }
        // Index 74 tries 74 through 91, eighteen values.
        for (int b75 = 74; b75 < 92; b75++) {
            data[74] = (byte) b75; int target = 510520724;
            if (sha1Prefix(data) == target) break;
        }
        for (int b76 = -88; b76 < -71; b76++) {
            data[75] = (byte) b76; int target = 722344774;
            if (sha1Prefix(data) == target) break;
        }
        // Index 76 tries -75 through -61, fifteen values.
        for (int b77 = -75; b77 < -60; b77++) {
            data[76] = (byte) b77; int target = -970660524;
            if (sha1Prefix(data) == target) break;
        }
        for (int b78 = 55; b78 < 63; b78++) {
            data[77] = (byte) b78; int target = 1238618243;
            if (sha1Prefix(data) == target) break;
        }
        // Index 78 tries -20 through 6, twenty-seven values crossing zero.
        for (int b79 = -20; b79 < 7; b79++) {
            data[78] = (byte) b79; int target = 1050629495;
            if (sha1Prefix(data) == target) break;
        }
        for (int b80 = 89; b80 < 100; b80++) {
            data[79] = (byte) b80; int target = 44989448;
            if (sha1Prefix(data) == target) break;
        }
        // Index 80 tries 39 through 61, twenty-three values. The digest covers 80 settled bytes
        // and 1046 zeros after the candidate.
        for (int b81 = 39; b81 < 62; b81++) {
            data[80] = (byte) b81; int target = -1039178335;
            if (sha1Prefix(data) == target) break;
        }
        for (int b82 = -86; b82 < -68; b82++) {
            data[81] = (byte) b82; int target = -178614546;
            if (sha1Prefix(data) == target) break;
        }
        // Index 82 tries -77 through -53, twenty-five values.
        for (int b83 = -77; b83 < -52; b83++) {
            data[82] = (byte) b83; int target = -659549950;
            if (sha1Prefix(data) == target) break;
        }
        for (int b84 = 76; b84 < 102; b84++) {
            data[83] = (byte) b84; int target = 1975374893;
            if (sha1Prefix(data) == target) break;
        }
        // Index 84 tries 4 through 32, twenty-nine values.
        for (int b85 = 4; b85 < 33; b85++) {
            data[84] = (byte) b85; int target = -678871183;
            if (sha1Prefix(data) == target) break;
        }
        // Index 85 tries three values, -108, -107 and -106.
        for (int b86 = -108; b86 < -105; b86++) {
            data[85] = (byte) b86; int target = -1276244277;
            if (sha1Prefix(data) == target) break;
        }
        for (int b87 = -22; b87 < -5; b87++) {
            data[86] = (byte) b87; int target = 975650765;
            if (sha1Prefix(data) == target) break;
        }
        // Index 87 tries -2 through 9, twelve values.
        for (int b88 = -2; b88 < 10; b88++) {
            data[87] = (byte) b88; int target = -1984097142;
            if (sha1Prefix(data) == target) break;
        }
        for (int b89 = 36; b89 < 47; b89++) {
            data[88] = (byte) b89; int target = 928237217;
            if (sha1Prefix(data) == target) break;
        }
        // Index 89 tries -95 through -84, twelve values.
        for (int b90 = -95; b90 < -83; b90++) {
            data[89] = (byte) b90; int target = -777673991;
            if (sha1Prefix(data) == target) break;
        }
        for (int b91 = 95; b91 < 122; b91++) {
            data[90] = (byte) b91; int target = -426750997;
            if (sha1Prefix(data) == target) break;
        }
        // Index 91 tries -24 through -6, nineteen values.
        for (int b92 = -24; b92 < -5; b92++) {
            data[91] = (byte) b92; int target = 480541387;
            if (sha1Prefix(data) == target) break;
        }
        for (int b93 = 7; b93 < 18; b93++) {
            data[92] = (byte) b93; int target = 1295560816;
            if (sha1Prefix(data) == target) break;
        }
        // Index 93 tries -7 through 12, twenty values.
        for (int b94 = -7; b94 < 13; b94++) {
            data[93] = (byte) b94; int target = -1501242265;
            if (sha1Prefix(data) == target) break;
        }
        for (int b95 = -23; b95 < -2; b95++) {
            data[94] = (byte) b95; int target = -1989423092;
            if (sha1Prefix(data) == target) break;
        }
        // Index 95 tries -56 through -48, nine values.
        for (int b96 = -56; b96 < -47; b96++) {
            data[95] = (byte) b96; int target = -210802076;
            if (sha1Prefix(data) == target) break;
        }
        // Index 96 tries four values, -26 to -23.
        for (int b97 = -26; b97 < -22; b97++) {
            data[96] = (byte) b97; int target = -1654759694;
            if (sha1Prefix(data) == target) break;
        }
        // Index 97 tries three values, -20 to -18; a miss leaves -18.
        for (int b98 = -20; b98 < -17; b98++) {
            data[97] = (byte) b98; int target = -406186529;
            if (sha1Prefix(data) == target) break;
        }
        for (int b99 = -2; b99 < 23; b99++) {
            data[98] = (byte) b99; int target = 1067283158;
            if (sha1Prefix(data) == target) break;
        }
        // Index 99 tries 6 through 19, fourteen values.
        for (int b100 = 6; b100 < 20; b100++) {
            data[99] = (byte) b100; int target = 1189779117;
            if (sha1Prefix(data) == target) break;
        }
        for (int b101 = 16; b101 < 36; b101++) {
            data[100] = (byte) b101; int target = -1225493380;
            if (sha1Prefix(data) == target) break;
        }
        // Index 101 tries 8 through 33, twenty-six values. One hundred settled bytes now precede
        // the candidate in each digest.
        for (int b102 = 8; b102 < 34; b102++) {
            data[101] = (byte) b102; int target = 289470991;
            if (sha1Prefix(data) == target) break;
        }
        for (int b103 = -128; b103 < -114; b103++) {
            data[102] = (byte) b103; int target = -1135579011;
            if (sha1Prefix(data) == target) break;
        }
        // Index 103 tries -41 through -24, eighteen values.
        for (int b104 = -41; b104 < -23; b104++) {
            data[103] = (byte) b104; int target = -1617217471;
            if (sha1Prefix(data) == target) break;
        }
        for (int b105 = -92; b105 < -63; b105++) {
            data[104] = (byte) b105; int target = -505460264;
            if (sha1Prefix(data) == target) break;
        }
        // Index 105 tries 45 through 61, seventeen values.
        for (int b106 = 45; b106 < 62; b106++) {
            data[105] = (byte) b106; int target = -82464346;
            if (sha1Prefix(data) == target) break;
        }
        for (int b107 = 41; b107 < 49; b107++) {
            data[106] = (byte) b107; int target = 362619765;
            if (sha1Prefix(data) == target) break;
        }
        // Index 107 tries 63 through 70, eight values.
        for (int b108 = 63; b108 < 71; b108++) {
            data[107] = (byte) b108; int target = -1457848237;
            if (sha1Prefix(data) == target) break;
        }
        for (int b109 = -125; b109 < -112; b109++) {
            data[108] = (byte) b109; int target = 1237682260;
            if (sha1Prefix(data) == target) break;
        }
        // Index 109 tries 41 through 68, twenty-eight values.
        for (int b110 = 41; b110 < 69; b110++) {
            data[109] = (byte) b110; int target = -1239309373;
            if (sha1Prefix(data) == target) break;
        }
        for (int b111 = 99; b111 < 115; b111++) {
            data[110] = (byte) b111; int target = -37478930;
            if (sha1Prefix(data) == target) break;
        }
        // Index 111 tries four values, 81 to 84.
        for (int b112 = 81; b112 < 85; b112++) {
            data[111] = (byte) b112; int target = -2028282365;
            if (sha1Prefix(data) == target) break;
        }
        for (int b113 = -128; b113 < -113; b113++) {
            data[112] = (byte) b113; int target = 248097775;
            if (sha1Prefix(data) == target) break;
        }
        // Index 113 tries -111 through -88, twenty-four values.
        for (int b114 = -111; b114 < -87; b114++) {
            data[113] = (byte) b114; int target = -92043142;
            if (sha1Prefix(data) == target) break;
        }
        for (int b115 = -101; b115 < -81; b115++) {
            data[114] = (byte) b115; int target = -1715923185;
            if (sha1Prefix(data) == target) break;
        }
        // Index 115 tries -68 through -53, sixteen values.
        for (int b116 = -68; b116 < -52; b116++) {
            data[115] = (byte) b116; int target = 707801984;
            if (sha1Prefix(data) == target) break;
        }
        for (int b117 = -3; b117 < 6; b117++) {
            data[116] = (byte) b117; int target = 845851326;
            if (sha1Prefix(data) == target) break;
        }
        // Index 117 tries -48 through -38, eleven values.
        for (int b118 = -48; b118 < -37; b118++) {
            data[117] = (byte) b118; int target = -829261266;
            if (sha1Prefix(data) == target) break;
        }
        for (int b119 = -105; b119 < -83; b119++) {
            data[118] = (byte) b119; int target = 1555824110;
            if (sha1Prefix(data) == target) break;
        }
        // Index 119 tries three values, 72, 73 and 74.
        for (int b120 = 72; b120 < 75; b120++) {
            data[119] = (byte) b120; int target = -1506613011;
            if (sha1Prefix(data) == target) break;
        }
        for (int b121 = -60; b121 < -48; b121++) {
            data[120] = (byte) b121; int target = -856885343;
            if (sha1Prefix(data) == target) break;
        }
        // Index 121 tries three values, -72 to -70.
        for (int b122 = -72; b122 < -69; b122++) {
            data[121] = (byte) b122; int target = -1606401978;
            if (sha1Prefix(data) == target) break;
        }
        for (int b123 = -85; b123 < -58; b123++) {
            data[122] = (byte) b123; int target = -589832;
            if (sha1Prefix(data) == target) break;
        }
        // Index 123 tries 74 through 82, nine values.
        for (int b124 = 74; b124 < 83; b124++) {
            data[123] = (byte) b124; int target = 979302503;
            if (sha1Prefix(data) == target) break;
        }
        // Index 124 tries -128 through -124, five values.
        for (int b125 = -128; b125 < -123; b125++) {
            data[124] = (byte) b125; int target = -139571415;
            if (sha1Prefix(data) == target) break;
        }
        for (int b126 = 47; b126 < 70; b126++) {
            data[125] = (byte) b126; int target = -309228317;
            if (sha1Prefix(data) == target) break;
        }
        // Index 126 tries -104 through -75, thirty values.
        for (int b127 = -104; b127 < -74; b127++) {
            data[126] = (byte) b127; int target = -1796796565;
            if (sha1Prefix(data) == target) break;
        }
        // Index 127 tries 82 through 112, thirty-one values; with no match data[127] ends at 112.
        for (int b128 = 82; b128 < 113; b128++) {
            data[127] = (byte) b128; int target = -1145233251;
            if (sha1Prefix(data) == target) break;
        }
        for (int b129 = -35; b129 < -21; b129++) {
            data[128] = (byte) b129; int target = -557235788;
            if (sha1Prefix(data) == target) break;
        }
        // Index 129 tries 107 through 111, five values.
        for (int b130 = 107; b130 < 112; b130++) {
            data[129] = (byte) b130; int target = 728977249;
            if (sha1Prefix(data) == target) break;
        }
        for (int b131 = 13; b131 < 36; b131++) {
            data[130] = (byte) b131; int target = 1010180090;
            if (sha1Prefix(data) == target) break;
        }
        // Index 131 tries -15 through 8, twenty-four values.
        for (int b132 = -15; b132 < 9; b132++) {
            data[131] = (byte) b132; int target = 1837487839;
            if (sha1Prefix(data) == target) break;
        }
        for (int b133 = 43; b133 < 68; b133++) {
            data[132] = (byte) b133; int target = -1649886810;
            if (sha1Prefix(data) == target) break;
        }
        // Index 133 tries -75 through -61, fifteen values.
        for (int b134 = -75; b134 < -60; b134++) {
            data[133] = (byte) b134; int target = 1884316798;
            if (sha1Prefix(data) == target) break;
        }
        for (int b135 = -70; b135 < -45; b135++) {
            data[134] = (byte) b135; int target = 975084763;
            if (sha1Prefix(data) == target) break;
        }
        // Index 135 tries 96 through 118, twenty-three values.
        for (int b136 = 96; b136 < 119; b136++) {
            data[135] = (byte) b136; int target = 1083907428;
            if (sha1Prefix(data) == target) break;
        }
        for (int b137 = -64; b137 < -52; b137++) {
            data[136] = (byte) b137; int target = -995639069;
            if (sha1Prefix(data) == target) break;
        }
        // Index 137 tries -6 through 3, ten values.
        for (int b138 = -6; b138 < 4; b138++) {
            data[137] = (byte) b138; int target = -1757091182;
            if (sha1Prefix(data) == target) break;
        }
        for (int b139 = 105; b139 < 121; b139++) {
            data[138] = (byte) b139; int target = 793814975;
            if (sha1Prefix(data) == target) break;
        }
        // Index 139 tries -80 through -60, twenty-one values.
        for (int b140 = -80; b140 < -59; b140++) {
            data[139] = (byte) b140; int target = 719212697;
            if (sha1Prefix(data) == target) break;
        }
        // Index 140 tries 65 through 70, six values.
        for (int b141 = 65; b141 < 71; b141++) {
            data[140] = (byte) b141; int target = 1169791414;
            if (sha1Prefix(data) == target) break;
        }
        for (int b142 = 62; b142 < 78; b142++) {
            data[141] = (byte) b142; int target = 421537605;
            if (sha1Prefix(data) == target) break;
        }
        // Index 142 tries -100 through -89, twelve values.
        for (int b143 = -100; b143 < -88; b143++) {
            data[142] = (byte) b143; int target = -2059501011;
            if (sha1Prefix(data) == target) break;
        }
        for (int b144 = -52; b144 < -32; b144++) {
            data[143] = (byte) b144; int target = -551389164;
            if (sha1Prefix(data) == target) break;
        }
        // Index 144 tries 91 through 115, twenty-five values.
        for (int b145 = 91; b145 < 116; b145++) {
            data[144] = (byte) b145; int target = -1700210943;
            if (sha1Prefix(data) == target) break;
        }
        for (int b146 = 63; b146 < 86; b146++) {
            data[145] = (byte) b146; int target = 618632778;
            if (sha1Prefix(data) == target) break;
        }
        // Index 146 tries 15 through 26, twelve values.
        for (int b147 = 15; b147 < 27; b147++) {
            data[146] = (byte) b147; int target = 1407049011;
            if (sha1Prefix(data) == target) break;
        }
        for (int b148 = -6; b148 < 14; b148++) {
            data[147] = (byte) b148; int target = 1931697796;
            if (sha1Prefix(data) == target) break;
        }
        // Index 148 tries -16 through 1, eighteen values.
        for (int b149 = -16; b149 < 2; b149++) {
            data[148] = (byte) b149; int target = 627166003;
            if (sha1Prefix(data) == target) break;
        }
        // Index 149 tries 112 through 127, sixteen values; the bound 128 stops at the largest
        // byte.
        for (int b150 = 112; b150 < 128; b150++) {
            data[149] = (byte) b150; int target = 41874703;
            if (sha1Prefix(data) == target) break;
        }
        for (int b151 = 33; b151 < 53; b151++) {
            data[150] = (byte) b151; int target = 968215014;
            if (sha1Prefix(data) == target) break;
        }
        // Index 151 tries four values, 47 to 50.
        for (int b152 = 47; b152 < 51; b152++) {
            data[151] = (byte) b152; int target = 1825097442;
            if (sha1Prefix(data) == target) break;
        }
        for (int b153 = -1; b153 < 20; b153++) {
            data[152] = (byte) b153; int target = 1670238116;
            if (sha1Prefix(data) == target) break;
        }
        // Index 153 tries 3 through 17, fifteen values.
        for (int b154 = 3; b154 < 18; b154++) {
            data[153] = (byte) b154; int target = 1829123045;
            if (sha1Prefix(data) == target) break;
        }
        // Index 154 tries 100 through 105, six values.
        for (int b155 = 100; b155 < 106; b155++) {
            data[154] = (byte) b155; int target = -911671623;
            if (sha1Prefix(data) == target) break;
        }
        for (int b156 = 74; b156 < 96; b156++) {
            data[155] = (byte) b156; int target = -1430730095;
            if (sha1Prefix(data) == target) break;
        }
        // Index 156 tries -49 through -36, fourteen values.
        for (int b157 = -49; b157 < -35; b157++) {
            data[156] = (byte) b157; int target = 1445306321;
            if (sha1Prefix(data) == target) break;
        }
        // Index 157 tries -128 through -121, eight values.
        for (int b158 = -128; b158 < -120; b158++) {
            data[157] = (byte) b158; int target = 1156402009;
            if (sha1Prefix(data) == target) break;
        }
        for (int b159 = 75; b159 < 99; b159++) {
            data[158] = (byte) b159; int target = -1437259363;
            if (sha1Prefix(data) == target) break;
        }
        // Index 159 tries 5 through 22, eighteen values.
        for (int b160 = 5; b160 < 23; b160++) {
            data[159] = (byte) b160; int target = -893231148;
            if (sha1Prefix(data) == target) break;
        }
        for (int b161 = -100; b161 < -81; b161++) {
            data[160] = (byte) b161; int target = -85890690;
            if (sha1Prefix(data) == target) break;
        }
        // Index 161 tries -128 through -119, ten values.
        for (int b162 = -128; b162 < -118; b162++) {
            data[161] = (byte) b162; int target = -664536725;
            if (sha1Prefix(data) == target) break;
        }
        // Index 162 tries -53 through -48, six values.
        for (int b163 = -53; b163 < -47; b163++) {
            data[162] = (byte) b163; int target = -196560156;
            if (sha1Prefix(data) == target) break;
        }
        for (int b164 = 34; b164 < 57; b164++) {
            data[163] = (byte) b164; int target = -1125256276;
            if (sha1Prefix(data) == target) break;
        }
        // Index 164 tries -101 through -82, twenty values.
        for (int b165 = -101; b165 < -81; b165++) {
            data[164] = (byte) b165; int target = -823687185;
            if (sha1Prefix(data) == target) break;
        }
        for (int b166 = 40; b166 < 54; b166++) {
            data[165] = (byte) b166; int target = -2133632630;
            if (sha1Prefix(data) == target) break;
        }
        // Index 166 tries 85 through 102, eighteen values.
        for (int b167 = 85; b167 < 103; b167++) {
            data[166] = (byte) b167; int target = 467731022;
            if (sha1Prefix(data) == target) break;
        }
        for (int b168 = 85; b168 < 105; b168++) {
            data[167] = (byte) b168; int target = -586295192;
            if (sha1Prefix(data) == target) break;
        }
        // Index 168 tries 98 through 110, thirteen values.
        for (int b169 = 98; b169 < 111; b169++) {
            data[168] = (byte) b169; int target = 470421627;
            if (sha1Prefix(data) == target) break;
        }
        // Index 169 tries 101 through 127, twenty-seven values.
        for (int b170 = 101; b170 < 128; b170++) {
            data[169] = (byte) b170; int target = -1451497230;
            if (sha1Prefix(data) == target) break;
        }
        for (int b171 = -127; b171 < -106; b171++) {
            data[170] = (byte) b171; int target = -180530230;
            if (sha1Prefix(data) == target) break;
        }
        // Index 171 tries -10 through 14, twenty-five values crossing zero.
        for (int b172 = -10; b172 < 15; b172++) {
            data[171] = (byte) b172; int target = 1449636494;
            if (sha1Prefix(data) == target) break;
        }
        for (int b173 = 33; b173 < 51; b173++) {
            data[172] = (byte) b173; int target = 438308964;
            if (sha1Prefix(data) == target) break;
        }
        // Index 173 tries -67 through -40, twenty-eight values.
        for (int b174 = -67; b174 < -39; b174++) {
            data[173] = (byte) b174; int target = 782311937;
            if (sha1Prefix(data) == target) break;
        }
        for (int b175 = 62; b175 < 74; b175++) {
            data[174] = (byte) b175; int target = -296682602;
            if (sha1Prefix(data) == target) break;
        }
        // Index 175 tries 74 through 85, twelve values.
        for (int b176 = 74; b176 < 86; b176++) {
            data[175] = (byte) b176; int target = 593667128;
            if (sha1Prefix(data) == target) break;
        }
        for (int b177 = -128; b177 < -120; b177++) {
            data[176] = (byte) b177; int target = 1082834384;
            if (sha1Prefix(data) == target) break;
        }
        // Index 177 tries -121 through -106, sixteen values.
        for (int b178 = -121; b178 < -105; b178++) {
            data[177] = (byte) b178; int target = -1646886176;
            if (sha1Prefix(data) == target) break;
        }
        // Index 178 tries 42 through 46, five values.
        for (int b179 = 42; b179 < 47; b179++) {
            data[178] = (byte) b179; int target = -1698953202;
            if (sha1Prefix(data) == target) break;
        }
        for (int b180 = 43; b180 < 55; b180++) {
            data[179] = (byte) b180; int target = 40394475;
            if (sha1Prefix(data) == target) break;
        }
        // Index 180 tries -128 through -107, twenty-two values.
        for (int b181 = -128; b181 < -106; b181++) {
            data[180] = (byte) b181; int target = -1966408257;
            if (sha1Prefix(data) == target) break;
        }
        for (int b182 = 34; b182 < 59; b182++) {
            data[181] = (byte) b182; int target = 1908695938;
            if (sha1Prefix(data) == target) break;
        }
        // Index 182 tries -93 through -80, fourteen values.
        for (int b183 = -93; b183 < -79; b183++) {
            data[182] = (byte) b183; int target = -914314754;
            if (sha1Prefix(data) == target) break;
        }
        for (int b184 = -28; b184 < -13; b184++) {
            data[183] = (byte) b184; int target = 1147787179;
            if (sha1Prefix(data) == target) break;
        }
        // Index 184 tries 97 through 106, ten values.
        for (int b185 = 97; b185 < 107; b185++) {
            data[184] = (byte) b185; int target = 955887141;
            if (sha1Prefix(data) == target) break;
        }
        for (int b186 = -67; b186 < -58; b186++) {
            data[185] = (byte) b186; int target = 1463085194;
            if (sha1Prefix(data) == target) break;
        }
        for (int b187 = -46; b187 < -26; b187++) {
            data[186] = (byte) b187; int target = -220055370;
            if (sha1Prefix(data) == target) break;
        }
        // Index 187 tries 119 through 127, nine values.
        for (int b188 = 119; b188 < 128; b188++) {
            data[187] = (byte) b188; int target = 1785845936;
            if (sha1Prefix(data) == target) break;
        }
        for (int b189 = -119; b189 < -106; b189++) {
            data[188] = (byte) b189; int target = -103686652;
            if (sha1Prefix(data) == target) break;
        }
        // Index 189 tries -32 through -16, seventeen values.
        for (int b190 = -32; b190 < -15; b190++) {
            data[189] = (byte) b190; int target = 1554486961;
            if (sha1Prefix(data) == target) break;
        }
        for (int b191 = -32; b191 < -13; b191++) {
            data[190] = (byte) b191; int target = 1641817250;
            if (sha1Prefix(data) == target) break;
        }
        // Index 191 tries -21 through -1, twenty-one values; zero is excluded by the bound.
        for (int b192 = -21; b192 < 0; b192++) {
            data[191] = (byte) b192; int target = 376500256;
            if (sha1Prefix(data) == target) break;
        }
        for (int b193 = -57; b193 < -51; b193++) {
            data[192] = (byte) b193; int target = 550801735;
            if (sha1Prefix(data) == target) break;
        }
        // Index 193 tries -62 through -53, ten values.
        for (int b194 = -62; b194 < -52; b194++) {
            data[193] = (byte) b194; int target = 1951591387;
            if (sha1Prefix(data) == target) break;
        }
        for (int b195 = 87; b195 < 113; b195++) {
            data[194] = (byte) b195; int target = 1654612291;
            if (sha1Prefix(data) == target) break;
        }
        // Index 195 tries -8 through 8, seventeen values centred on zero.
        for (int b196 = -8; b196 < 9; b196++) {
            data[195] = (byte) b196; int target = 1317745091;
            if (sha1Prefix(data) == target) break;
        }
        for (int b197 = 29; b197 < 43; b197++) {
            data[196] = (byte) b197; int target = 2118299235;
            if (sha1Prefix(data) == target) break;
        }
        // Index 197 tries 1 through 26, twenty-six values.
        for (int b198 = 1; b198 < 27; b198++) {
            data[197] = (byte) b198; int target = -1037201826;
            if (sha1Prefix(data) == target) break;
        }
        for (int b199 = 25; b199 < 34; b199++) {
            data[198] = (byte) b199; int target = -418735964;
            if (sha1Prefix(data) == target) break;
        }
        // Index 199 tries -18 through -9, ten values. The digest at this step covers 199 settled
        // bytes and 927 trailing zeros.
        for (int b200 = -18; b200 < -8; b200++) {
            data[199] = (byte) b200; int target = 1705298660;
            if (sha1Prefix(data) == target) break;
        }
        for (int b201 = 66; b201 < 93; b201++) {
            data[200] = (byte) b201; int target = -1868950436;
            if (sha1Prefix(data) == target) break;
        }
        // Index 201 tries 32 through 49, eighteen values.
        for (int b202 = 32; b202 < 50; b202++) {
            data[201] = (byte) b202; int target = 596075543;
            if (sha1Prefix(data) == target) break;
        }
        for (int b203 = -39; b203 < -29; b203++) {
            data[202] = (byte) b203; int target = 1685090065;
            if (sha1Prefix(data) == target) break;
        }
        // Index 203 tries 90 through 104, fifteen values.
        for (int b204 = 90; b204 < 105; b204++) {
            data[203] = (byte) b204; int target = -545873695;
            if (sha1Prefix(data) == target) break;
        }
        for (int b205 = -128; b205 < -120; b205++) {
            data[204] = (byte) b205; int target = -2138425389;
            if (sha1Prefix(data) == target) break;
        }
        // Index 205 tries -15 through 1, seventeen values.
        for (int b206 = -15; b206 < 2; b206++) {
            data[205] = (byte) b206; int target = 859495044;
            if (sha1Prefix(data) == target) break;
        }
        for (int b207 = 8; b207 < 37; b207++) {
            data[206] = (byte) b207; int target = 1112504479;
            if (sha1Prefix(data) == target) break;
        }
        // Index 207 tries -31 through -21, eleven values.
        for (int b208 = -31; b208 < -20; b208++) {
            data[207] = (byte) b208; int target = 1698204429;
            if (sha1Prefix(data) == target) break;
        }
        for (int b209 = -18; b209 < -8; b209++) {
            data[208] = (byte) b209; int target = -520299830;
            if (sha1Prefix(data) == target) break;
        }
        // Index 209 tries -90 through -77, fourteen values.
        for (int b210 = -90; b210 < -76; b210++) {
            data[209] = (byte) b210; int target = 728003728;
            if (sha1Prefix(data) == target) break;
        }
        for (int b211 = -29; b211 < -6; b211++) {
            data[210] = (byte) b211; int target = 1815646860;
            if (sha1Prefix(data) == target) break;
        }
        // Index 211 tries 86 through 99, fourteen values.
        for (int b212 = 86; b212 < 100; b212++) {
            data[211] = (byte) b212; int target = 1057471568;
            if (sha1Prefix(data) == target) break;
        }
        // Index 212 has a one-value range: only -128 is written. The check runs once, and whether
        // it matches or not data[212] ends as -128.
        for (int b213 = -128; b213 < -127; b213++) {
            data[212] = (byte) b213; int target = 406547088;
            if (sha1Prefix(data) == target) break;
        }
        // Index 213 tries -51 through -44, eight values.
        for (int b214 = -51; b214 < -43; b214++) {
            data[213] = (byte) b214; int target = -409816291;
            if (sha1Prefix(data) == target) break;
        }
        for (int b215 = 38; b215 < 55; b215++) {
            data[214] = (byte) b215; int target = 1187665737;
            if (sha1Prefix(data) == target) break;
        }
        // Index 215 tries 104 through 117, fourteen values.
        for (int b216 = 104; b216 < 118; b216++) {
            data[215] = (byte) b216; int target = 723879837;
            if (sha1Prefix(data) == target) break;
        }
        for (int b217 = 27; b217 < 40; b217++) {
            data[216] = (byte) b217; int target = 1539988093;
            if (sha1Prefix(data) == target) break;
        }
        // Index 217 tries 44 through 57, fourteen values.
        for (int b218 = 44; b218 < 58; b218++) {
            data[217] = (byte) b218; int target = -728210409;
            if (sha1Prefix(data) == target) break;
        }
        for (int b219 = 4; b219 < 22; b219++) {
            data[218] = (byte) b219; int target = -1197548153;
            if (sha1Prefix(data) == target) break;
        }
        // Index 219 tries 117 through 127, eleven values.
        for (int b220 = 117; b220 < 128; b220++) {
            data[219] = (byte) b220; int target = -1029302190;
            if (sha1Prefix(data) == target) break;
        }
        for (int b221 = 65; b221 < 77; b221++) {
            data[220] = (byte) b221; int target = 1809928534;
            if (sha1Prefix(data) == target) break;
        }
        // Index 221 tries -15 through -4, twelve values.
        for (int b222 = -15; b222 < -3; b222++) {
            data[221] = (byte) b222; int target = 1907316458;
            if (sha1Prefix(data) == target) break;
        }
        for (int b223 = -28; b223 < -3; b223++) {
            data[222] = (byte) b223; int target = 1961650754;
            if (sha1Prefix(data) == target) break;
        }
        // Index 223 tries -78 through -65, fourteen values.
        for (int b224 = -78; b224 < -64; b224++) {
            data[223] = (byte) b224; int target = 1403562018;
            if (sha1Prefix(data) == target) break;
        }
        for (int b225 = -42; b225 < -18; b225++) {
            data[224] = (byte) b225; int target = -1836158224;
            if (sha1Prefix(data) == target) break;
        }
        // Index 225 tries 3 through 27, twenty-five values.
        for (int b226 = 3; b226 < 28; b226++) {
            data[225] = (byte) b226; int target = 1288364117;
            if (sha1Prefix(data) == target) break;
        }
        for (int b227 = -25; b227 < -13; b227++) {
            data[226] = (byte) b227; int target = -946377342;
            if (sha1Prefix(data) == target) break;
        }
        // Index 227 tries 83 through 95, thirteen values.
        for (int b228 = 83; b228 < 96; b228++) {
            data[227] = (byte) b228; int target = -1845927549;
            if (sha1Prefix(data) == target) break;
        }
        for (int b229 = -2; b229 < 26; b229++) {
            data[228] = (byte) b229; int target = 1561257467;
            if (sha1Prefix(data) == target) break;
        }
        // Index 229 tries -59 through -54, six values.
        for (int b230 = -59; b230 < -53; b230++) {
            data[229] = (byte) b230; int target = -111633509;
            if (sha1Prefix(data) == target) break;
        }
        for (int b231 = -93; b231 < -63; b231++) {
            data[230] = (byte) b231; int target = -422080621;
            if (sha1Prefix(data) == target) break;
        }
        // Index 231 tries -48 through -37, twelve values.
        for (int b232 = -48; b232 < -36; b232++) {
            data[231] = (byte) b232; int target = -1638503643;
            if (sha1Prefix(data) == target) break;
        }
        for (int b233 = -128; b233 < -105; b233++) {
            data[232] = (byte) b233; int target = 1142829304;
            if (sha1Prefix(data) == target) break;
        }
        // Index 233 tries -127 through -120, eight values.
        for (int b234 = -127; b234 < -119; b234++) {
            data[233] = (byte) b234; int target = -989080054;
            if (sha1Prefix(data) == target) break;
        }
        for (int b235 = 109; b235 < 128; b235++) {
            data[234] = (byte) b235; int target = -1899000852;
            if (sha1Prefix(data) == target) break;
        }
        // Index 235 tries 32 through 42, eleven values.
        for (int b236 = 32; b236 < 43; b236++) {
            data[235] = (byte) b236; int target = 1297647655;
            if (sha1Prefix(data) == target) break;
        }
        for (int b237 = 76; b237 < 100; b237++) {
            data[236] = (byte) b237; int target = 313737522;
            if (sha1Prefix(data) == target) break;
        }
        // Index 237 tries 68 through 86, nineteen values.
        for (int b238 = 68; b238 < 87; b238++) {
            data[237] = (byte) b238; int target = -291007238;
            if (sha1Prefix(data) == target) break;
        }
        for (int b239 = 1; b239 < 16; b239++) {
            data[238] = (byte) b239; int target = 1303709195;
            if (sha1Prefix(data) == target) break;
        }
        // Index 239 tries 72 through 96, twenty-five values.
        for (int b240 = 72; b240 < 97; b240++) {
            data[239] = (byte) b240; int target = -1522047923;
            if (sha1Prefix(data) == target) break;
        }
        for (int b241 = -86; b241 < -65; b241++) {
            data[240] = (byte) b241; int target = -77967695;
            if (sha1Prefix(data) == target) break;
        }
        // Index 241 tries -100 through -89, twelve values.
        for (int b242 = -100; b242 < -88; b242++) {
            data[241] = (byte) b242; int target = 5138411;
            if (sha1Prefix(data) == target) break;
        }
        for (int b243 = -128; b243 < -99; b243++) {
            data[242] = (byte) b243; int target = -1554683015;
            if (sha1Prefix(data) == target) break;
        }
        // Index 243 tries -69 through -57, thirteen values.
        for (int b244 = -69; b244 < -56; b244++) {
            data[243] = (byte) b244; int target = 1793855749;
            if (sha1Prefix(data) == target) break;
        }
        for (int b245 = -93; b245 < -73; b245++) {
            data[244] = (byte) b245; int target = 2026724008;
            if (sha1Prefix(data) == target) break;
        }
        // Index 245 tries -62 through -42, twenty-one values.
        for (int b246 = -62; b246 < -41; b246++) {
            data[245] = (byte) b246; int target = -1179446478;
            if (sha1Prefix(data) == target) break;
        }
        for (int b247 = 33; b247 < 49; b247++) {
            data[246] = (byte) b247; int target = 1759054052;
            if (sha1Prefix(data) == target) break;
        }
        // Index 247 tries -80 through -54, twenty-seven values.
        for (int b248 = -80; b248 < -53; b248++) {
            data[247] = (byte) b248; int target = 1975236422;
            if (sha1Prefix(data) == target) break;
        }
        for (int b249 = 52; b249 < 72; b249++) {
            data[248] = (byte) b249; int target = -1859627397;
            if (sha1Prefix(data) == target) break;
        }
        // Index 249 tries 9 through 26, eighteen values.
        for (int b250 = 9; b250 < 27; b250++) {
            data[249] = (byte) b250; int target = -531069127;
            if (sha1Prefix(data) == target) break;
        }
        for (int b251 = -128; b251 < -112; b251++) {
            data[250] = (byte) b251; int target = 10866034;
            if (sha1Prefix(data) == target) break;
        }
        // Index 251 tries -116 through -101, sixteen values.
        for (int b252 = -116; b252 < -100; b252++) {
            data[251] = (byte) b252; int target = -761489376;
            if (sha1Prefix(data) == target) break;
        }
        for (int b253 = -69; b253 < -60; b253++) {
            data[252] = (byte) b253; int target = -420589339;
            if (sha1Prefix(data) == target) break;
        }
        // Index 253 tries -116 through -107, ten values.
        for (int b254 = -116; b254 < -106; b254++) {
            data[253] = (byte) b254; int target = -498957712;
            if (sha1Prefix(data) == target) break;
        }
        for (int b255 = 13; b255 < 36; b255++) {
            data[254] = (byte) b255; int target = 344850878;
            if (sha1Prefix(data) == target) break;
        }
        // Index 255 tries -81 through -70, twelve values. Array positions are plain int indices,
        // so nothing special happens past 255.
        for (int b256 = -81; b256 < -69; b256++) {
            data[255] = (byte) b256; int target = -1532998726;
            if (sha1Prefix(data) == target) break;
        }
        // Index 256 tries 51 through 63, thirteen values; 256 settled bytes now precede the
        // candidate.
        for (int b257 = 51; b257 < 64; b257++) {
            data[256] = (byte) b257; int target = -1501636773;
            if (sha1Prefix(data) == target) break;
        }
        // Index 257 tries -47 through -32, sixteen values.
        for (int b258 = -47; b258 < -31; b258++) {
            data[257] = (byte) b258; int target = -1824276877;
            if (sha1Prefix(data) == target) break;
        }
        for (int b259 = -22; b259 < -6; b259++) {
            data[258] = (byte) b259; int target = -1868738562;
            if (sha1Prefix(data) == target) break;
        }
        // Index 259 tries -106 through -85, twenty-two values.
        for (int b260 = -106; b260 < -84; b260++) {
            data[259] = (byte) b260; int target = 851745509;
            if (sha1Prefix(data) == target) break;
        }
        for (int b261 = -95; b261 < -84; b261++) {
            data[260] = (byte) b261; int target = -1907724519;
            if (sha1Prefix(data) == target) break;
        }
        // Index 261 tries 4 through 29, twenty-six values.
        for (int b262 = 4; b262 < 30; b262++) {
            data[261] = (byte) b262; int target = -1363754227;
            if (sha1Prefix(data) == target) break;
        }
        for (int b263 = 98; b263 < 120; b263++) {
            data[262] = (byte) b263; int target = 516161365;
            if (sha1Prefix(data) == target) break;
        }
        // Index 263 tries -111 through -91, twenty-one values.
        for (int b264 = -111; b264 < -90; b264++) {
            data[263] = (byte) b264; int target = 1291614993;
            if (sha1Prefix(data) == target) break;
        }
        for (int b265 = 57; b265 < 71; b265++) {
            data[264] = (byte) b265; int target = -1634245148;
            if (sha1Prefix(data) == target) break;
        }
        // Index 265 tries 26 through 35, ten values.
        for (int b266 = 26; b266 < 36; b266++) {
            data[265] = (byte) b266; int target = 927069490;
            if (sha1Prefix(data) == target) break;
        }
        for (int b267 = -75; b267 < -56; b267++) {
            data[266] = (byte) b267; int target = -317198846;
            if (sha1Prefix(data) == target) break;
        }
        // Index 267 tries 13 through 28, sixteen values.
        for (int b268 = 13; b268 < 29; b268++) {
            data[267] = (byte) b268; int target = -83123327;
            if (sha1Prefix(data) == target) break;
        }
        for (int b269 = 65; b269 < 88; b269++) {
            data[268] = (byte) b269; int target = -1132266414;
            if (sha1Prefix(data) == target) break;
        }
        // Index 269 tries 84 through 90, seven values.
        for (int b270 = 84; b270 < 91; b270++) {
            data[269] = (byte) b270; int target = -1187451314;
            if (sha1Prefix(data) == target) break;
        }
        for (int b271 = -6; b271 < 11; b271++) {
            data[270] = (byte) b271; int target = -1257447611;
            if (sha1Prefix(data) == target) break;
        }
        // Index 271 tries -57 through -46, twelve values.
        for (int b272 = -57; b272 < -45; b272++) {
            data[271] = (byte) b272; int target = 992270506;
            if (sha1Prefix(data) == target) break;
        }
        for (int b273 = 4; b273 < 26; b273++) {
            data[272] = (byte) b273; int target = 152699705;
            if (sha1Prefix(data) == target) break;
        }
        // Index 273 tries 11 through 15, five values.
        for (int b274 = 11; b274 < 16; b274++) {
            data[273] = (byte) b274; int target = -1674847293;
            if (sha1Prefix(data) == target) break;
        }
        for (int b275 = -74; b275 < -62; b275++) {
            data[274] = (byte) b275; int target = -995185519;
            if (sha1Prefix(data) == target) break;
        }
        // Index 275 tries 17 through 31, fifteen values.
        for (int b276 = 17; b276 < 32; b276++) {
            data[275] = (byte) b276; int target = -1745562218;
            if (sha1Prefix(data) == target) break;
        }
        for (int b277 = 60; b277 < 89; b277++) {
            data[276] = (byte) b277; int target = 3616391;
            if (sha1Prefix(data) == target) break;
        }
        // Index 277 tries 99 through 114, sixteen values.
        for (int b278 = 99; b278 < 115; b278++) {
            data[277] = (byte) b278; int target = 440952568;
            if (sha1Prefix(data) == target) break;
        }
        for (int b279 = -43; b279 < -27; b279++) {
            data[278] = (byte) b279; int target = -404001631;
            if (sha1Prefix(data) == target) break;
        }
        // Index 279 tries -68 through -52, seventeen values.
        for (int b280 = -68; b280 < -51; b280++) {
            data[279] = (byte) b280; int target = 1619552116;
            if (sha1Prefix(data) == target) break;
        }
        for (int b281 = 28; b281 < 54; b281++) {
            data[280] = (byte) b281; int target = -175651077;
            if (sha1Prefix(data) == target) break;
        }
        // Index 281 tries -24 through -6, nineteen values.
        for (int b282 = -24; b282 < -5; b282++) {
            data[281] = (byte) b282; int target = -119999730;
            if (sha1Prefix(data) == target) break;
        }
        for (int b283 = -51; b283 < -39; b283++) {
            data[282] = (byte) b283; int target = 1364129248;
            if (sha1Prefix(data) == target) break;
        }
        // Index 283 tries -44 through -19, twenty-six values.
        for (int b284 = -44; b284 < -18; b284++) {
            data[283] = (byte) b284; int target = 1764436402;
            if (sha1Prefix(data) == target) break;
        }
        for (int b285 = -102; b285 < -85; b285++) {
            data[284] = (byte) b285; int target = 650265875;
            if (sha1Prefix(data) == target) break;
        }
        // Index 285 tries 47 through 61, fifteen values.
        for (int b286 = 47; b286 < 62; b286++) {
            data[285] = (byte) b286; int target = 859135071;
            if (sha1Prefix(data) == target) break;
        }
        for (int b287 = 52; b287 < 65; b287++) {
            data[286] = (byte) b287; int target = -818726459;
            if (sha1Prefix(data) == target) break;
        }
        // Index 287 tries 100 through 118, nineteen values.
        for (int b288 = 100; b288 < 119; b288++) {
            data[287] = (byte) b288; int target = 995575985;
            if (sha1Prefix(data) == target) break;
        }
        for (int b289 = -118; b289 < -109; b289++) {
            data[288] = (byte) b289; int target = 516742499;
            if (sha1Prefix(data) == target) break;
        }
        // Index 289 tries -28 through -18, eleven values.
        for (int b290 = -28; b290 < -17; b290++) {
            data[289] = (byte) b290; int target = -633781159;
            if (sha1Prefix(data) == target) break;
        }
        for (int b291 = -59; b291 < -41; b291++) {
            data[290] = (byte) b291; int target = 1812531895;
            if (sha1Prefix(data) == target) break;
        }
        // Index 291 tries 63 through 79, seventeen values.
        for (int b292 = 63; b292 < 80; b292++) {
            data[291] = (byte) b292; int target = 2089372146;
            if (sha1Prefix(data) == target) break;
        }
        for (int b293 = 53; b293 < 68; b293++) {
            data[292] = (byte) b293; int target = 705917400;
            if (sha1Prefix(data) == target) break;
        }
        // Index 293 tries -127 through -112, sixteen values.
        for (int b294 = -127; b294 < -111; b294++) {
            data[293] = (byte) b294; int target = 827852254;
            if (sha1Prefix(data) == target) break;
        }
        // Index 294 tries -128 through -109, twenty values.
        for (int b295 = -128; b295 < -108; b295++) {
            data[294] = (byte) b295; int target = 1740701876;
            if (sha1Prefix(data) == target) break;
        }
        for (int b296 = -87; b296 < -74; b296++) {
            data[295] = (byte) b296; int target = -1649496;
            if (sha1Prefix(data) == target) break;
        }
        // Index 296 tries 29 through 44, sixteen values.
        for (int b297 = 29; b297 < 45; b297++) {
            data[296] = (byte) b297; int target = 871646231;
            if (sha1Prefix(data) == target) break;
        }
        for (int b298 = -42; b298 < -30; b298++) {
            data[297] = (byte) b298; int target = -980621212;
            if (sha1Prefix(data) == target) break;
        }
        // Index 298 tries -50 through -41, ten values.
        for (int b299 = -50; b299 < -40; b299++) {
            data[298] = (byte) b299; int target = -358500801;
            if (sha1Prefix(data) == target) break;
        }
        for (int b300 = -84; b300 < -75; b300++) {
            data[299] = (byte) b300; int target = -186087703;
            if (sha1Prefix(data) == target) break;
        }
        // Index 300 tries -43 through -30, fourteen values. At this point 826 zero bytes follow
        // the candidate in each digest.
        for (int b301 = -43; b301 < -29; b301++) {
            data[300] = (byte) b301; int target = 378397285;
            if (sha1Prefix(data) == target) break;
        }
        for (int b302 = 35; b302 < 61; b302++) {
            data[301] = (byte) b302; int target = -1214725328;
            if (sha1Prefix(data) == target) break;
        }
        // Index 302 tries -47 through -35, thirteen values.
        for (int b303 = -47; b303 < -34; b303++) {
            data[302] = (byte) b303; int target = 1666057681;
            if (sha1Prefix(data) == target) break;
        }
        for (int b304 = 92; b304 < 110; b304++) {
            data[303] = (byte) b304; int target = 741000809;
            if (sha1Prefix(data) == target) break;
        }
        // Index 304 tries -37 through -25, thirteen values.
        for (int b305 = -37; b305 < -24; b305++) {
            data[304] = (byte) b305; int target = -1966853862;
            if (sha1Prefix(data) == target) break;
        }
        for (int b306 = 104; b306 < 121; b306++) {
            data[305] = (byte) b306; int target = 1900646504;
            if (sha1Prefix(data) == target) break;
        }
        // Index 306 tries -92 through -68, twenty-five values.
        for (int b307 = -92; b307 < -67; b307++) {
            data[306] = (byte) b307; int target = 582068787;
            if (sha1Prefix(data) == target) break;
        }
        for (int b308 = 13; b308 < 39; b308++) {
            data[307] = (byte) b308; int target = 1298178419;
            if (sha1Prefix(data) == target) break;
        }
        // Index 308 tries 31 through 41, eleven values.
        for (int b309 = 31; b309 < 42; b309++) {
            data[308] = (byte) b309; int target = 396587077;
            if (sha1Prefix(data) == target) break;
        }
        for (int b310 = 67; b310 < 90; b310++) {
            data[309] = (byte) b310; int target = 1037670571;
            if (sha1Prefix(data) == target) break;
        }
        // Index 310 tries 101 through 125, twenty-five values.
        for (int b311 = 101; b311 < 126; b311++) {
            data[310] = (byte) b311; int target = 557807402;
            if (sha1Prefix(data) == target) break;
        }
        for (int b312 = 6; b312 < 28; b312++) {
            data[311] = (byte) b312; int target = -1396422051;
            if (sha1Prefix(data) == target) break;
        }
        // Index 312 tries 97 through 109, thirteen values.
        for (int b313 = 97; b313 < 110; b313++) {
            data[312] = (byte) b313; int target = -958853605;
            if (sha1Prefix(data) == target) break;
        }
        for (int b314 = 81; b314 < 112; b314++) {
            data[313] = (byte) b314; int target = -294749472;
            if (sha1Prefix(data) == target) break;
        }
        // Index 314 tries -126 through -117, ten values.
        for (int b315 = -126; b315 < -116; b315++) {
            data[314] = (byte) b315; int target = 935933496;
            if (sha1Prefix(data) == target) break;
        }
        for (int b316 = 14; b316 < 32; b316++) {
            data[315] = (byte) b316; int target = 1583475689;
            if (sha1Prefix(data) == target) break;
        }
        // Index 316 tries 112 through 126, fifteen values; 127 is excluded by this bound.
        for (int b317 = 112; b317 < 127; b317++) {
            data[316] = (byte) b317; int target = 1980234577;
            if (sha1Prefix(data) == target) break;
        }
        for (int b318 = 69; b318 < 81; b318++) {
            data[317] = (byte) b318; int target = 1656557369;
            if (sha1Prefix(data) == target) break;
        }
        // Index 318 tries 11 through 15, five values.
        for (int b319 = 11; b319 < 16; b319++) {
            data[318] = (byte) b319; int target = -1918611640;
            if (sha1Prefix(data) == target) break;
        }
        for (int b320 = -1; b320 < 24; b320++) {
            data[319] = (byte) b320; int target = -2133561132;
            if (sha1Prefix(data) == target) break;
        }
        // Index 320 tries -19 through -3, seventeen values.
        for (int b321 = -19; b321 < -2; b321++) {
            data[320] = (byte) b321; int target = -848903252;
            if (sha1Prefix(data) == target) break;
        }
        for (int b322 = -109; b322 < -89; b322++) {
            data[321] = (byte) b322; int target = 327370755;
            if (sha1Prefix(data) == target) break;
        }
        // Index 322 tries -116 through -111, six values.
        for (int b323 = -116; b323 < -110; b323++) {
            data[322] = (byte) b323; int target = -1517239427;
            if (sha1Prefix(data) == target) break;
        }
        for (int b324 = -100; b324 < -80; b324++) {
            data[323] = (byte) b324; int target = -873310580;
            if (sha1Prefix(data) == target) break;
        }
        // Index 324 tries 23 through 41, nineteen values.
        for (int b325 = 23; b325 < 42; b325++) {
            data[324] = (byte) b325; int target = -1998599323;
            if (sha1Prefix(data) == target) break;
        }
        for (int b326 = 54; b326 < 78; b326++) {
            data[325] = (byte) b326; int target = -104867487;
            if (sha1Prefix(data) == target) break;
        }
        // Index 326 tries -41 through -28, fourteen values.
        for (int b327 = -41; b327 < -27; b327++) {
            data[326] = (byte) b327; int target = -398658882;
            if (sha1Prefix(data) == target) break;
        }
        for (int b328 = 56; b328 < 63; b328++) {
            data[327] = (byte) b328; int target = 1432953467;
            if (sha1Prefix(data) == target) break;
        }
        // Index 328 tries 94 through 105, twelve values.
        for (int b329 = 94; b329 < 106; b329++) {
            data[328] = (byte) b329; int target = 1343857478;
            if (sha1Prefix(data) == target) break;
        }
        for (int b330 = 45; b330 < 66; b330++) {
            data[329] = (byte) b330; int target = 1611930865;
            if (sha1Prefix(data) == target) break;
        }
        // Index 330 tries 7 through 21, fifteen values.
        for (int b331 = 7; b331 < 22; b331++) {
            data[330] = (byte) b331; int target = 324142571;
            if (sha1Prefix(data) == target) break;
        }
        for (int b332 = -57; b332 < -44; b332++) {
            data[331] = (byte) b332; int target = 1074097681;
            if (sha1Prefix(data) == target) break;
        }
        // Index 332 tries -1 through 17, nineteen values.
        for (int b333 = -1; b333 < 18; b333++) {
            data[332] = (byte) b333; int target = -352533989;
            if (sha1Prefix(data) == target) break;
        }
        for (int b334 = -125; b334 < -110; b334++) {
            data[333] = (byte) b334; int target = 2066474801;
            if (sha1Prefix(data) == target) break;
        }
        // Index 334 tries -119 through -96, twenty-four values.
        for (int b335 = -119; b335 < -95; b335++) {
            data[334] = (byte) b335; int target = 549581388;
            if (sha1Prefix(data) == target) break;
        }
        for (int b336 = -72; b336 < -48; b336++) {
            data[335] = (byte) b336; int target = -1309250828;
            if (sha1Prefix(data) == target) break;
        }
        // Index 336 tries -94 through -73, twenty-two values.
        for (int b337 = -94; b337 < -72; b337++) {
            data[336] = (byte) b337; int target = -553183541;
            if (sha1Prefix(data) == target) break;
        }
        for (int b338 = -126; b338 < -105; b338++) {
            data[337] = (byte) b338; int target = -202294288;
            if (sha1Prefix(data) == target) break;
        }
        // Index 338 tries -116 through -109, eight values.
        for (int b339 = -116; b339 < -108; b339++) {
            data[338] = (byte) b339; int target = 96200691;
            if (sha1Prefix(data) == target) break;
        }
        for (int b340 = 15; b340 < 23; b340++) {
            data[339] = (byte) b340; int target = 482422580;
            if (sha1Prefix(data) == target) break;
        }
        // Index 340 tries 105 through 123, nineteen values.
        for (int b341 = 105; b341 < 124; b341++) {
            data[340] = (byte) b341; int target = -750513510;
            if (sha1Prefix(data) == target) break;
        }
        for (int b342 = 10; b342 < 33; b342++) {
            data[341] = (byte) b342; int target = 141230602;
            if (sha1Prefix(data) == target) break;
        }
        // Index 342 tries 2 through 23, twenty-two values.
        for (int b343 = 2; b343 < 24; b343++) {
            data[342] = (byte) b343; int target = -1374821336;
            if (sha1Prefix(data) == target) break;
        }
        for (int b344 = -60; b344 < -44; b344++) {
            data[343] = (byte) b344; int target = 980069975;
            if (sha1Prefix(data) == target) break;
        }
        // Index 344 tries 21 through 26, six values.
        for (int b345 = 21; b345 < 27; b345++) {
            data[344] = (byte) b345; int target = 1869929819;
            if (sha1Prefix(data) == target) break;
        }
        for (int b346 = 58; b346 < 77; b346++) {
            data[345] = (byte) b346; int target = 1623230599;
            if (sha1Prefix(data) == target) break;
        }
        // Index 346 tries four values, -128 to -125.
        for (int b347 = -128; b347 < -124; b347++) {
            data[346] = (byte) b347; int target = -443165893;
            if (sha1Prefix(data) == target) break;
        }
        // Index 347 tries only 96 and 97. If 96 fails, 97 is written and checked; if that also
        // fails data[347] stays 97.
        for (int b348 = 96; b348 < 98; b348++) {
            data[347] = (byte) b348; int target = -1406346027;
            if (sha1Prefix(data) == target) break;
        }
        for (int b349 = 29; b349 < 43; b349++) {
            data[348] = (byte) b349; int target = -1771461663;
            if (sha1Prefix(data) == target) break;
        }
        // Index 349 tries -43 through -32, twelve values.
        for (int b350 = -43; b350 < -31; b350++) {
            data[349] = (byte) b350; int target = 988252710;
            if (sha1Prefix(data) == target) break;
        }
        // Index 350 tries 47 through 51, five values.
        for (int b351 = 47; b351 < 52; b351++) {
            data[350] = (byte) b351; int target = 1173701658;
            if (sha1Prefix(data) == target) break;
        }
        for (int b352 = 56; b352 < 64; b352++) {
            data[351] = (byte) b352; int target = 1840378558;
            if (sha1Prefix(data) == target) break;
        }
        // Index 352 tries -82 through -57, twenty-six values.
        for (int b353 = -82; b353 < -56; b353++) {
            data[352] = (byte) b353; int target = -611454686;
            if (sha1Prefix(data) == target) break;
        }
        for (int b354 = 16; b354 < 36; b354++) {
            data[353] = (byte) b354; int target = 1023833974;
            if (sha1Prefix(data) == target) break;
        }
        // Index 354 tries -99 through -86, fourteen values.
        for (int b355 = -99; b355 < -85; b355++) {
            data[354] = (byte) b355; int target = -534080322;
            if (sha1Prefix(data) == target) break;
        }
        for (int b356 = 101; b356 < 113; b356++) {
            data[355] = (byte) b356; int target = 765792024;
            if (sha1Prefix(data) == target) break;
        }
        // Index 356 tries -113 through -87, twenty-seven values.
        for (int b357 = -113; b357 < -86; b357++) {
            data[356] = (byte) b357; int target = -1500510473;
            if (sha1Prefix(data) == target) break;
        }
        for (int b358 = -108; b358 < -81; b358++) {
            data[357] = (byte) b358; int target = -624218822;
            if (sha1Prefix(data) == target) break;
        }
        // Index 358 tries -14 through -3, twelve values.
        for (int b359 = -14; b359 < -2; b359++) {
            data[358] = (byte) b359; int target = 1785321888;
            if (sha1Prefix(data) == target) break;
        }
        for (int b360 = -100; b360 < -81; b360++) {
            data[359] = (byte) b360; int target = 28587581;
            if (sha1Prefix(data) == target) break;
        }
        // Index 360 tries -65 through -40, twenty-six values.
        for (int b361 = -65; b361 < -39; b361++) {
            data[360] = (byte) b361; int target = 269427289;
            if (sha1Prefix(data) == target) break;
        }
        for (int b362 = -38; b362 < -27; b362++) {
            data[361] = (byte) b362; int target = 1393941539;
            if (sha1Prefix(data) == target) break;
        }
        // Index 362 tries 42 through 63, twenty-two values.
        for (int b363 = 42; b363 < 64; b363++) {
            data[362] = (byte) b363; int target = -1532532244;
            if (sha1Prefix(data) == target) break;
        }
        for (int b364 = -62; b364 < -35; b364++) {
            data[363] = (byte) b364; int target = 272807764;
            if (sha1Prefix(data) == target) break;
        }
        // Index 364 tries 60 through 77, eighteen values.
        for (int b365 = 60; b365 < 78; b365++) {
            data[364] = (byte) b365; int target = -1267834418;
            if (sha1Prefix(data) == target) break;
        }
        for (int b366 = -127; b366 < -107; b366++) {
            data[365] = (byte) b366; int target = -677413684;
            if (sha1Prefix(data) == target) break;
        }
        // Index 366 tries -95 through -84, twelve values.
        for (int b367 = -95; b367 < -83; b367++) {
            data[366] = (byte) b367; int target = 55840184;
            if (sha1Prefix(data) == target) break;
        }
        for (int b368 = 51; b368 < 61; b368++) {
            data[367] = (byte) b368; int target = -1219260703;
            if (sha1Prefix(data) == target) break;
        }
        // Index 368 tries 87 through 101, fifteen values.
        for (int b369 = 87; b369 < 102; b369++) {
            data[368] = (byte) b369; int target = -1829529349;
            if (sha1Prefix(data) == target) break;
        }
        for (int b370 = -79; b370 < -57; b370++) {
            data[369] = (byte) b370; int target = -783764415;
            if (sha1Prefix(data) == target) break;
        }
        // Index 370 tries -64 through -51, fourteen values.
        for (int b371 = -64; b371 < -50; b371++) {
            data[370] = (byte) b371; int target = -790438609;
            if (sha1Prefix(data) == target) break;
        }
        for (int b372 = 4; b372 < 23; b372++) {
            data[371] = (byte) b372; int target = 188177288;
            if (sha1Prefix(data) == target) break;
        }
        // Index 372 tries -126 through -106, twenty-one values.
        for (int b373 = -126; b373 < -105; b373++) {
            data[372] = (byte) b373; int target = -1219256520;
            if (sha1Prefix(data) == target) break;
        }
        for (int b374 = -18; b374 < -7; b374++) {
            data[373] = (byte) b374; int target = 1891733603;
            if (sha1Prefix(data) == target) break;
        }
        // Index 374 tries -69 through -65, five values.
        for (int b375 = -69; b375 < -64; b375++) {
            data[374] = (byte) b375; int target = 175241644;
            if (sha1Prefix(data) == target) break;
        }
        for (int b376 = -91; b376 < -61; b376++) {
            data[375] = (byte) b376; int target = -1017148810;
            if (sha1Prefix(data) == target) break;
        }
        // Index 376 tries -36 through -12, twenty-five values.
        for (int b377 = -36; b377 < -11; b377++) {
            data[376] = (byte) b377; int target = 2070013370;
            if (sha1Prefix(data) == target) break;
        }
        for (int b378 = 3; b378 < 32; b378++) {
            data[377] = (byte) b378; int target = -264296368;
            if (sha1Prefix(data) == target) break;
        }
        // Index 378 tries 63 through 73, eleven values.
        for (int b379 = 63; b379 < 74; b379++) {
            data[378] = (byte) b379; int target = -985144421;
            if (sha1Prefix(data) == target) break;
        }
        for (int b380 = -79; b380 < -55; b380++) {
            data[379] = (byte) b380; int target = 514433580;
            if (sha1Prefix(data) == target) break;
        }
        // Index 380 tries 97 through 120, twenty-four values.
        for (int b381 = 97; b381 < 121; b381++) {
            data[380] = (byte) b381; int target = -755876416;
            if (sha1Prefix(data) == target) break;
        }
        for (int b382 = 46; b382 < 55; b382++) {
            data[381] = (byte) b382; int target = 1875189091;
            if (sha1Prefix(data) == target) break;
        }
        // Index 382 tries 80 through 91, twelve values.
        for (int b383 = 80; b383 < 92; b383++) {
            data[382] = (byte) b383; int target = 89672918;
            if (sha1Prefix(data) == target) break;
        }
        for (int b384 = 15; b384 < 25; b384++) {
            data[383] = (byte) b384; int target = -1680841993;
            if (sha1Prefix(data) == target) break;
        }
        // Index 384 tries -57 through -32, twenty-six values.
        for (int b385 = -57; b385 < -31; b385++) {
            data[384] = (byte) b385; int target = -1656103890;
            if (sha1Prefix(data) == target) break;
        }
        for (int b386 = -44; b386 < -29; b386++) {
            data[385] = (byte) b386; int target = 1487241243;
            if (sha1Prefix(data) == target) break;
        }
        // Index 386 tries 10 through 21, twelve values.
        for (int b387 = 10; b387 < 22; b387++) {
            data[386] = (byte) b387; int target = 235370981;
            if (sha1Prefix(data) == target) break;
        }
        for (int b388 = -76; b388 < -54; b388++) {
            data[387] = (byte) b388; int target = -1848984595;
            if (sha1Prefix(data) == target) break;
        }
        // Index 388 tries -128 through -112, seventeen values.
        for (int b389 = -128; b389 < -111; b389++) {
            data[388] = (byte) b389; int target = 192966794;
            if (sha1Prefix(data) == target) break;
        }
        for (int b390 = -30; b390 < -9; b390++) {
            data[389] = (byte) b390; int target = 2200558;
            if (sha1Prefix(data) == target) break;
        }
        // Index 390 tries -91 through -87, five values.
        for (int b391 = -91; b391 < -86; b391++) {
            data[390] = (byte) b391; int target = 1590626012;
            if (sha1Prefix(data) == target) break;
        }
        for (int b392 = -75; b392 < -60; b392++) {
            data[391] = (byte) b392; int target = 540180106;
            if (sha1Prefix(data) == target) break;
        }
        // Index 392 tries 96 through 115, twenty values.
        for (int b393 = 96; b393 < 116; b393++) {
            data[392] = (byte) b393; int target = 1831985809;
            if (sha1Prefix(data) == target) break;
        }
        for (int b394 = 16; b394 < 34; b394++) {
            data[393] = (byte) b394; int target = -843312991;
            if (sha1Prefix(data) == target) break;
        }
        // Index 394 tries 120 through 127, eight values.
        for (int b395 = 120; b395 < 128; b395++) {
            data[394] = (byte) b395; int target = 1799864074;
            if (sha1Prefix(data) == target) break;
        }
        for (int b396 = -119; b396 < -104; b396++) {
            data[395] = (byte) b396; int target = 252389661;
            if (sha1Prefix(data) == target) break;
        }
        // Index 396 tries -74 through -67, eight values.
        for (int b397 = -74; b397 < -66; b397++) {
            data[396] = (byte) b397; int target = 726752371;
            if (sha1Prefix(data) == target) break;
        }
        for (int b398 = 84; b398 < 105; b398++) {
            data[397] = (byte) b398; int target = -137359943;
            if (sha1Prefix(data) == target) break;
        }
        // Index 398 tries 55 through 62, eight values.
        for (int b399 = 55; b399 < 63; b399++) {
            data[398] = (byte) b399; int target = 1042211781;
            if (sha1Prefix(data) == target) break;
        }
        for (int b400 = 15; b400 < 25; b400++) {
            data[399] = (byte) b400; int target = 112793129;
            if (sha1Prefix(data) == target) break;
        }
        // Index 400 tries 5 through 26, twenty-two values. The digest now covers 400 settled bytes
        // and 726 trailing zeros.
        for (int b401 = 5; b401 < 27; b401++) {
            data[400] = (byte) b401; int target = -1937681505;
            if (sha1Prefix(data) == target) break;
        }
        for (int b402 = 33; b402 < 46; b402++) {
            data[401] = (byte) b402; int target = 1287561088;
            if (sha1Prefix(data) == target) break;
        }
        // Index 402 tries 79 through 92, fourteen values.
        for (int b403 = 79; b403 < 93; b403++) {
            data[402] = (byte) b403; int target = 869648820;
            if (sha1Prefix(data) == target) break;
        }
        for (int b404 = 16; b404 < 29; b404++) {
            data[403] = (byte) b404; int target = -62592370;
            if (sha1Prefix(data) == target) break;
        }
        // Index 404 tries 3 through 20, eighteen values.
        for (int b405 = 3; b405 < 21; b405++) {
            data[404] = (byte) b405; int target = 1978993290;
            if (sha1Prefix(data) == target) break;
        }
        for (int b406 = 82; b406 < 98; b406++) {
            data[405] = (byte) b406; int target = -564608942;
            if (sha1Prefix(data) == target) break;
        }
        // Index 406 tries 97 through 103, seven values.
        for (int b407 = 97; b407 < 104; b407++) {
            data[406] = (byte) b407; int target = 90703799;
            if (sha1Prefix(data) == target) break;
        }
        for (int b408 = -22; b408 < 5; b408++) {
            data[407] = (byte) b408; int target = -1884430641;
            if (sha1Prefix(data) == target) break;
        }
        // Index 408 tries 47 through 65, nineteen values.
        for (int b409 = 47; b409 < 66; b409++) {
            data[408] = (byte) b409; int target = -914799088;
            if (sha1Prefix(data) == target) break;
        }
        for (int b410 = -70; b410 < -44; b410++) {
            data[409] = (byte) b410; int target = 307763670;
            if (sha1Prefix(data) == target) break;
        }
        // Index 410 tries -102 through -82, twenty-one values.
        for (int b411 = -102; b411 < -81; b411++) {
            data[410] = (byte) b411; int target = 1462944397;
            if (sha1Prefix(data) == target) break;
        }
        for (int b412 = -81; b412 < -61; b412++) {
            data[411] = (byte) b412; int target = 691559034;
            if (sha1Prefix(data) == target) break;
        }
        // Index 412 tries 91 through 106, sixteen values.
        for (int b413 = 91; b413 < 107; b413++) {
            data[412] = (byte) b413; int target = 638289028;
            if (sha1Prefix(data) == target) break;
        }
        for (int b414 = 116; b414 < 127; b414++) {
            data[413] = (byte) b414; int target = -122285737;
            if (sha1Prefix(data) == target) break;
        }
        // Index 414 tries 50 through 79, thirty values.
        for (int b415 = 50; b415 < 80; b415++) {
            data[414] = (byte) b415; int target = 27897155;
            if (sha1Prefix(data) == target) break;
        }
        for (int b416 = 68; b416 < 79; b416++) {
            data[415] = (byte) b416; int target = 1796795605;
            if (sha1Prefix(data) == target) break;
        }
        // Index 416 tries 51 through 61, eleven values.
        for (int b417 = 51; b417 < 62; b417++) {
            data[416] = (byte) b417; int target = 1554166768;
            if (sha1Prefix(data) == target) break;
        }
        for (int b418 = 43; b418 < 50; b418++) {
            data[417] = (byte) b418; int target = 24764062;
            if (sha1Prefix(data) == target) break;
        }
        // Index 418 tries 107 through 117, eleven values.
        for (int b419 = 107; b419 < 118; b419++) {
            data[418] = (byte) b419; int target = 1617911563;
            if (sha1Prefix(data) == target) break;
        }
        for (int b420 = -92; b420 < -84; b420++) {
            data[419] = (byte) b420; int target = 150783921;
            if (sha1Prefix(data) == target) break;
        }
        // Index 420 tries 9 through 28, twenty values.
        for (int b421 = 9; b421 < 29; b421++) {
            data[420] = (byte) b421; int target = -1849718667;
            if (sha1Prefix(data) == target) break;
        }
        for (int b422 = -50; b422 < -38; b422++) {
            data[421] = (byte) b422; int target = -2004476852;
            if (sha1Prefix(data) == target) break;
        }
        // Index 422 tries 9 through 16, eight values.
        for (int b423 = 9; b423 < 17; b423++) {
            data[422] = (byte) b423; int target = 128146619;
            if (sha1Prefix(data) == target) break;
        }
        for (int b424 = -76; b424 < -53; b424++) {
            data[423] = (byte) b424; int target = 1081021059;
            if (sha1Prefix(data) == target) break;
        }
        // Index 424 tries -40 through -25, sixteen values.
        for (int b425 = -40; b425 < -24; b425++) {
            data[424] = (byte) b425; int target = -720028857;
            if (sha1Prefix(data) == target) break;
        }
        for (int b426 = 53; b426 < 62; b426++) {
            data[425] = (byte) b426; int target = 2063672416;
            if (sha1Prefix(data) == target) break;
        }
        // Index 426 tries 19 through 45, twenty-seven values.
        for (int b427 = 19; b427 < 46; b427++) {
            data[426] = (byte) b427; int target = 1966328192;
            if (sha1Prefix(data) == target) break;
        }
        for (int b428 = 106; b428 < 120; b428++) {
            data[427] = (byte) b428; int target = -1018248040;
            if (sha1Prefix(data) == target) break;
        }
        // Index 428 tries -64 through -58, seven values.
        for (int b429 = -64; b429 < -57; b429++) {
            data[428] = (byte) b429; int target = 147351801;
            if (sha1Prefix(data) == target) break;
        }
        for (int b430 = -87; b430 < -75; b430++) {
            data[429] = (byte) b430; int target = 458835910;
            if (sha1Prefix(data) == target) break;
        }
        // Index 430 tries 30 through 51, twenty-two values.
        for (int b431 = 30; b431 < 52; b431++) {
            data[430] = (byte) b431; int target = -985021124;
            if (sha1Prefix(data) == target) break;
        }
        for (int b432 = 17; b432 < 33; b432++) {
            data[431] = (byte) b432; int target = -1266865153;
            if (sha1Prefix(data) == target) break;
        }
        // Index 432 tries -27 through -11, seventeen values.
        for (int b433 = -27; b433 < -10; b433++) {
            data[432] = (byte) b433; int target = 465658337;
            if (sha1Prefix(data) == target) break;
        }
        for (int b434 = 116; b434 < 128; b434++) {
            data[433] = (byte) b434; int target = -480220248;
            if (sha1Prefix(data) == target) break;
        }
        // Index 434 tries -111 through -94, eighteen values.
        for (int b435 = -111; b435 < -93; b435++) {
            data[434] = (byte) b435; int target = 510315913;
            if (sha1Prefix(data) == target) break;
        }
        for (int b436 = -67; b436 < -48; b436++) {
            data[435] = (byte) b436; int target = 1476463983;
            if (sha1Prefix(data) == target) break;
        }
        // Index 436 tries -27 through -17, eleven values.
        for (int b437 = -27; b437 < -16; b437++) {
            data[436] = (byte) b437; int target = 578995924;
            if (sha1Prefix(data) == target) break;
        }
        // Index 437 tries only 69 and 70; with no match data[437] stays 70.
        for (int b438 = 69; b438 < 71; b438++) {
            data[437] = (byte) b438; int target = -387498745;
            if (sha1Prefix(data) == target) break;
        }
        for (int b439 = 16; b439 < 34; b439++) {
            data[438] = (byte) b439; int target = 2062571121;
            if (sha1Prefix(data) == target) break;
        }
        // Index 439 tries -63 through -49, fifteen values.
        for (int b440 = -63; b440 < -48; b440++) {
            data[439] = (byte) b440; int target = -1386603789;
            if (sha1Prefix(data) == target) break;
        }
        for (int b441 = 115; b441 < 128; b441++) {
            data[440] = (byte) b441; int target = 77382461;
            if (sha1Prefix(data) == target) break;
        }
        // Index 441 tries -67 through -48, twenty values.
        for (int b442 = -67; b442 < -47; b442++) {
            data[441] = (byte) b442; int target = 1689647849;
            if (sha1Prefix(data) == target) break;
        }
        for (int b443 = 15; b443 < 37; b443++) {
            data[442] = (byte) b443; int target = 994640805;
            if (sha1Prefix(data) == target) break;
        }
        // Index 443 tries 99 through 120, twenty-two values.
        for (int b444 = 99; b444 < 121; b444++) {
            data[443] = (byte) b444; int target = 651776939;
            if (sha1Prefix(data) == target) break;
        }
        for (int b445 = -14; b445 < -1; b445++) {
            data[444] = (byte) b445; int target = -443421698;
            if (sha1Prefix(data) == target) break;
        }
        // Index 445 tries -94 through -81, fourteen values.
        for (int b446 = -94; b446 < -80; b446++) {
            data[445] = (byte) b446; int target = 1007026403;
            if (sha1Prefix(data) == target) break;
        }
        for (int b447 = -23; b447 < 0; b447++) {
            data[446] = (byte) b447; int target = -970330437;
            if (sha1Prefix(data) == target) break;
        }
        // Index 447 tries 4 through 13, ten values.
        for (int b448 = 4; b448 < 14; b448++) {
            data[447] = (byte) b448; int target = -333348075;
            if (sha1Prefix(data) == target) break;
        }
        for (int b449 = 52; b449 < 75; b449++) {
            data[448] = (byte) b449; int target = 1651231576;
            if (sha1Prefix(data) == target) break;
        }
        // Index 449 tries -71 through -58, fourteen values.
        for (int b450 = -71; b450 < -57; b450++) {
            data[449] = (byte) b450; int target = 247739806;
            if (sha1Prefix(data) == target) break;
        }
        for (int b451 = -56; b451 < -38; b451++) {
            data[450] = (byte) b451; int target = 1616223600;
            if (sha1Prefix(data) == target) break;
        }
        // Index 451 tries 86 through 111, twenty-six values.
        for (int b452 = 86; b452 < 112; b452++) {
            data[451] = (byte) b452; int target = -1434120971;
            if (sha1Prefix(data) == target) break;
        }
        for (int b453 = -31; b453 < -13; b453++) {
            data[452] = (byte) b453; int target = -1002525866;
            if (sha1Prefix(data) == target) break;
        }
        // Index 453 tries 64 through 77, fourteen values.
        for (int b454 = 64; b454 < 78; b454++) {
            data[453] = (byte) b454; int target = -1810166443;
            if (sha1Prefix(data) == target) break;
        }
        for (int b455 = -21; b455 < 3; b455++) {
            data[454] = (byte) b455; int target = -2109161765;
            if (sha1Prefix(data) == target) break;
        }
        // Index 455 tries -75 through -57, nineteen values.
        for (int b456 = -75; b456 < -56; b456++) {
            data[455] = (byte) b456; int target = 293724245;
            if (sha1Prefix(data) == target) break;
        }
        for (int b457 = 114; b457 < 126; b457++) {
            data[456] = (byte) b457; int target = 1960792663;
            if (sha1Prefix(data) == target) break;
        }
        // Index 457 tries -125 through -108, eighteen values.
        for (int b458 = -125; b458 < -107; b458++) {
            data[457] = (byte) b458; int target = 2041157546;
            if (sha1Prefix(data) == target) break;
        }
        for (int b459 = 41; b459 < 60; b459++) {
            data[458] = (byte) b459; int target = -1770449472;
            if (sha1Prefix(data) == target) break;
        }
        // Index 459 tries 24 through 37, fourteen values.
        for (int b460 = 24; b460 < 38; b460++) {
            data[459] = (byte) b460; int target = 205239197;
            if (sha1Prefix(data) == target) break;
        }
        for (int b461 = -51; b461 < -26; b461++) {
            data[460] = (byte) b461; int target = -465485502;
            if (sha1Prefix(data) == target) break;
        }
        // Index 461 tries 14 through 41, twenty-eight values.
        for (int b462 = 14; b462 < 42; b462++) {
            data[461] = (byte) b462; int target = -118212489;
            if (sha1Prefix(data) == target) break;
        }
        for (int b463 = 11; b463 < 32; b463++) {
            data[462] = (byte) b463; int target = 540568887;
            if (sha1Prefix(data) == target) break;
        }
        // Index 463 tries 80 through 91, twelve values.
        for (int b464 = 80; b464 < 92; b464++) {
            data[463] = (byte) b464; int target = -1035494769;
            if (sha1Prefix(data) == target) break;
        }
        for (int b465 = -82; b465 < -70; b465++) {
            data[464] = (byte) b465; int target = 455254952;
            if (sha1Prefix(data) == target) break;
        }
        // Index 465 tries 23 through 27, five values.
        for (int b466 = 23; b466 < 28; b466++) {
            data[465] = (byte) b466; int target = -671921323;
            if (sha1Prefix(data) == target) break;
        }
        for (int b467 = -31; b467 < -17; b467++) {
            data[466] = (byte) b467; int target = -1609962983;
            if (sha1Prefix(data) == target) break;
        }
        // Index 467 tries -82 through -69, fourteen values.
        for (int b468 = -82; b468 < -68; b468++) {
            data[467] = (byte) b468; int target = 1048596253;
            if (sha1Prefix(data) == target) break;
        }
        for (int b469 = 3; b469 < 10; b469++) {
            data[468] = (byte) b469; int target = 390533118;
            if (sha1Prefix(data) == target) break;
        }
        // Index 469 tries -126 through -118, nine values.
        for (int b470 = -126; b470 < -117; b470++) {
            data[469] = (byte) b470; int target = 2019109537;
            if (sha1Prefix(data) == target) break;
        }
        // Index 470 tries only -11 and -10; a miss leaves -10.
        for (int b471 = -11; b471 < -9; b471++) {
            data[470] = (byte) b471; int target = 1527763350;
            if (sha1Prefix(data) == target) break;
        }
        // Index 471 tries 121 through 127, seven values.
        for (int b472 = 121; b472 < 128; b472++) {
            data[471] = (byte) b472; int target = -1212607509;
            if (sha1Prefix(data) == target) break;
        }
        for (int b473 = -94; b473 < -81; b473++) {
            data[472] = (byte) b473; int target = 26275793;
            if (sha1Prefix(data) == target) break;
        }
        // Index 473 tries 88 through 100, thirteen values.
        for (int b474 = 88; b474 < 101; b474++) {
            data[473] = (byte) b474; int target = -25761184;
            if (sha1Prefix(data) == target) break;
        }
        for (int b475 = 47; b475 < 78; b475++) {
            data[474] = (byte) b475; int target = 413743419;
            if (sha1Prefix(data) == target) break;
        }
        // Index 475 tries -124 through -97, twenty-eight values.
        for (int b476 = -124; b476 < -96; b476++) {
            data[475] = (byte) b476; int target = 311284017;
            if (sha1Prefix(data) == target) break;
        }
        for (int b477 = -65; b477 < -49; b477++) {
            data[476] = (byte) b477; int target = -569360938;
            if (sha1Prefix(data) == target) break;
        }
        // Index 477 tries -11 through 5, seventeen values.
        for (int b478 = -11; b478 < 6; b478++) {
            data[477] = (byte) b478; int target = 730966747;
            if (sha1Prefix(data) == target) break;
        }
        // Index 478 tries four values, 110 to 113.
        for (int b479 = 110; b479 < 114; b479++) {
            data[478] = (byte) b479; int target = -128358338;
            if (sha1Prefix(data) == target) break;
        }
        for (int b480 = -22; b480 < -8; b480++) {
            data[479] = (byte) b480; int target = -71923426;
            if (sha1Prefix(data) == target) break;
        }
        // Index 480 tries -45 through -30, sixteen values.
        for (int b481 = -45; b481 < -29; b481++) {
            data[480] = (byte) b481; int target = -793654808;
            if (sha1Prefix(data) == target) break;
        }
        for (int b482 = -19; b482 < -4; b482++) {
            data[481] = (byte) b482; int target = -293376319;
            if (sha1Prefix(data) == target) break;
        }
        // Index 482 tries 67 through 87, twenty-one values.
        for (int b483 = 67; b483 < 88; b483++) {
            data[482] = (byte) b483; int target = 131438214;
            if (sha1Prefix(data) == target) break;
        }
        for (int b484 = -50; b484 < -37; b484++) {
            data[483] = (byte) b484; int target = -1474466660;
            if (sha1Prefix(data) == target) break;
        }
        // Index 484 tries 84 through 97, fourteen values.
        for (int b485 = 84; b485 < 98; b485++) {
            data[484] = (byte) b485; int target = 2104274028;
            if (sha1Prefix(data) == target) break;
        }
        for (int b486 = -52; b486 < -34; b486++) {
            data[485] = (byte) b486; int target = 23705532;
            if (sha1Prefix(data) == target) break;
        }
        // Index 486 tries 47 through 57, eleven values.
        for (int b487 = 47; b487 < 58; b487++) {
            data[486] = (byte) b487; int target = 1010706460;
            if (sha1Prefix(data) == target) break;
        }
        for (int b488 = -97; b488 < -70; b488++) {
            data[487] = (byte) b488; int target = -771366639;
            if (sha1Prefix(data) == target) break;
        }
        // Index 488 tries 42 through 57, sixteen values.
        for (int b489 = 42; b489 < 58; b489++) {
            data[488] = (byte) b489; int target = -522090511;
            if (sha1Prefix(data) == target) break;
        }
        for (int b490 = 12; b490 < 22; b490++) {
            data[489] = (byte) b490; int target = 146579032;
            if (sha1Prefix(data) == target) break;
        }
        // Index 490 tries 12 through 31, twenty values.
        for (int b491 = 12; b491 < 32; b491++) {
            data[490] = (byte) b491; int target = -318122727;
            if (sha1Prefix(data) == target) break;
        }
        for (int b492 = 54; b492 < 63; b492++) {
            data[491] = (byte) b492; int target = 2048420958;
            if (sha1Prefix(data) == target) break;
        }
        // Index 492 tries four values, -111 to -108.
        for (int b493 = -111; b493 < -107; b493++) {
            data[492] = (byte) b493; int target = 1774283477;
            if (sha1Prefix(data) == target) break;
        }
        for (int b494 = 70; b494 < 88; b494++) {
            data[493] = (byte) b494; int target = -487839815;
            if (sha1Prefix(data) == target) break;
        }
        // Index 494 tries 110 through 120, eleven values.
        for (int b495 = 110; b495 < 121; b495++) {
            data[494] = (byte) b495; int target = -1422016267;
            if (sha1Prefix(data) == target) break;
        }
        for (int b496 = 85; b496 < 97; b496++) {
            data[495] = (byte) b496; int target = -488269232;
            if (sha1Prefix(data) == target) break;
        }
        // Index 496 tries 65 through 90, twenty-six values.
        for (int b497 = 65; b497 < 91; b497++) {
            data[496] = (byte) b497; int target = -1573983446;
            if (sha1Prefix(data) == target) break;
        }
        for (int b498 = 50; b498 < 69; b498++) {
            data[497] = (byte) b498; int target = 1747238111;
            if (sha1Prefix(data) == target) break;
        }
        // Index 498 tries 87 through 103, seventeen values.
        for (int b499 = 87; b499 < 104; b499++) {
            data[498] = (byte) b499; int target = 2048046038;
            if (sha1Prefix(data) == target) break;
        }
        for (int b500 = -39; b500 < -29; b500++) {
            data[499] = (byte) b500; int target = 825874925;
            if (sha1Prefix(data) == target) break;
        }
        // Index 500 tries 70 through 93, twenty-four values; from here on fewer than 627 zero
        // bytes remain in the hash input.
        for (int b501 = 70; b501 < 94; b501++) {
            data[500] = (byte) b501; int target = -457067835;
            if (sha1Prefix(data) == target) break;
        }
        for (int b502 = -91; b502 < -81; b502++) {
            data[501] = (byte) b502; int target = -1941776145;
            if (sha1Prefix(data) == target) break;
        }
        // Index 502 tries 48 through 66, nineteen values.
        for (int b503 = 48; b503 < 67; b503++) {
            data[502] = (byte) b503; int target = -1822660175;
            if (sha1Prefix(data) == target) break;
        }
        for (int b504 = 71; b504 < 80; b504++) {
            data[503] = (byte) b504; int target = 1149850797;
            if (sha1Prefix(data) == target) break;
        }
        // Index 504 tries -30 through -13, eighteen values.
        for (int b505 = -30; b505 < -12; b505++) {
            data[504] = (byte) b505; int target = 703778830;
            if (sha1Prefix(data) == target) break;
        }
        for (int b506 = -67; b506 < -38; b506++) {
            data[505] = (byte) b506; int target = -1800384754;
            if (sha1Prefix(data) == target) break;
        }
        // Index 506 tries 8 through 21, fourteen values.
        for (int b507 = 8; b507 < 22; b507++) {
            data[506] = (byte) b507; int target = 1767601845;
            if (sha1Prefix(data) == target) break;
        }
        // Index 507 starts at 0 and tries through 24, twenty-five values. Because the first write
        // is 0, the first check sees the same buffer as before this loop began.
        for (int b508 = 0; b508 < 25; b508++) {
            data[507] = (byte) b508; int target = -1972521228;
            if (sha1Prefix(data) == target) break;
        }
        for (int b509 = -74; b509 < -61; b509++) {
            data[508] = (byte) b509; int target = -1934325242;
            if (sha1Prefix(data) == target) break;
        }
        // Index 509 tries 18 through 34, seventeen values.
        for (int b510 = 18; b510 < 35; b510++) {
            data[509] = (byte) b510; int target = 2099755138;
            if (sha1Prefix(data) == target) break;
        }
        for (int b511 = -92; b511 < -65; b511++) {
            data[510] = (byte) b511; int target = 1314579270;
            if (sha1Prefix(data) == target) break;
        }
        // Index 511 tries 31 through 47, seventeen values.
        for (int b512 = 31; b512 < 48; b512++) {
            data[511] = (byte) b512; int target = 1732982228;
            if (sha1Prefix(data) == target) break;
        }
        // Index 512 tries -74 through -68, seven values.
        for (int b513 = -74; b513 < -67; b513++) {
            data[512] = (byte) b513; int target = -1533944587;
            if (sha1Prefix(data) == target) break;
        }
        // Index 513 tries 117 through 127, eleven values.
        for (int b514 = 117; b514 < 128; b514++) {
            data[513] = (byte) b514; int target = 1793016539;
            if (sha1Prefix(data) == target) break;
        }
        for (int b515 = -60; b515 < -41; b515++) {
            data[514] = (byte) b515; int target = -1206608339;
            if (sha1Prefix(data) == target) break;
        }
        // Index 515 tries -103 through -82, twenty-two values.
        for (int b516 = -103; b516 < -81; b516++) {
            data[515] = (byte) b516; int target = -1648065721;
            if (sha1Prefix(data) == target) break;
        }
        for (int b517 = 34; b517 < 41; b517++) {
            data[516] = (byte) b517; int target = 2011688807;
            if (sha1Prefix(data) == target) break;
        }
        // Index 517 tries -71 through -57, fifteen values.
        for (int b518 = -71; b518 < -56; b518++) {
            data[517] = (byte) b518; int target = 1984959725;
            if (sha1Prefix(data) == target) break;
        }
        // Index 518 also starts at 0 and runs through 17, eighteen values; its first check
        // rehashes the buffer with data[518] still zero.
        for (int b519 = 0; b519 < 18; b519++) {
            data[518] = (byte) b519; int target = 161344822;
            if (sha1Prefix(data) == target) break;
        }
        for (int b520 = 10; b520 < 30; b520++) {
            data[519] = (byte) b520; int target = 1702988091;
            if (sha1Prefix(data) == target) break;
        }
        // Index 520 tries 83 through 95, thirteen values.
        for (int b521 = 83; b521 < 96; b521++) {
            data[520] = (byte) b521; int target = 742241901;
            if (sha1Prefix(data) == target) break;
        }
        for (int b522 = 59; b522 < 85; b522++) {
            data[521] = (byte) b522; int target = 1413858886;
            if (sha1Prefix(data) == target) break;
        }
        // Index 522 tries 98 through 108, eleven values.
        for (int b523 = 98; b523 < 109; b523++) {
            data[522] = (byte) b523; int target = 1874635088;
            if (sha1Prefix(data) == target) break;
        }
        for (int b524 = 84; b524 < 98; b524++) {
            data[523] = (byte) b524; int target = 14561398;
            if (sha1Prefix(data) == target) break;
        }
        // Index 524 tries -19 through -12, eight values.
        for (int b525 = -19; b525 < -11; b525++) {
            data[524] = (byte) b525; int target = -591004236;
            if (sha1Prefix(data) == target) break;
        }
        for (int b526 = 114; b526 < 128; b526++) {
            data[525] = (byte) b526; int target = 1445831334;
            if (sha1Prefix(data) == target) break;
        }
        // Index 526 tries 120 through 127, eight values.
        for (int b527 = 120; b527 < 128; b527++) {
            data[526] = (byte) b527; int target = 1276116554;
            if (sha1Prefix(data) == target) break;
        }
        for (int b528 = -32; b528 < -15; b528++) {
            data[527] = (byte) b528; int target = 1284603965;
            if (sha1Prefix(data) == target) break;
        }
        // Index 528 tries -13 through -8, six values.
        for (int b529 = -13; b529 < -7; b529++) {
            data[528] = (byte) b529; int target = -1657736669;
            if (sha1Prefix(data) == target) break;
        }
        for (int b530 = -16; b530 < -1; b530++) {
            data[529] = (byte) b530; int target = -2041482469;
            if (sha1Prefix(data) == target) break;
        }
        // Index 530 tries 96 through 100, five values.
        for (int b531 = 96; b531 < 101; b531++) {
            data[530] = (byte) b531; int target = 790696956;
            if (sha1Prefix(data) == target) break;
        }
        for (int b532 = 71; b532 < 102; b532++) {
            data[531] = (byte) b532; int target = -1127247416;
            if (sha1Prefix(data) == target) break;
        }
        // Index 532 tries -80 through -58, twenty-three values.
        for (int b533 = -80; b533 < -57; b533++) {
            data[532] = (byte) b533; int target = 1836106993;
            if (sha1Prefix(data) == target) break;
        }
        for (int b534 = 99; b534 < 111; b534++) {
            data[533] = (byte) b534; int target = 1206564383;
            if (sha1Prefix(data) == target) break;
        }
        // Index 534 tries -61 through -46, sixteen values.
        for (int b535 = -61; b535 < -45; b535++) {
            data[534] = (byte) b535; int target = -146360218;
            if (sha1Prefix(data) == target) break;
        }
        for (int b536 = -110; b536 < -99; b536++) {
            data[535] = (byte) b536; int target = -924648719;
            if (sha1Prefix(data) == target) break;
        }
        // Index 536 tries 87 through 107, twenty-one values.
        for (int b537 = 87; b537 < 108; b537++) {
            data[536] = (byte) b537; int target = -1036979070;
            if (sha1Prefix(data) == target) break;
        }
        for (int b538 = 68; b538 < 79; b538++) {
            data[537] = (byte) b538; int target = 1233901177;
            if (sha1Prefix(data) == target) break;
        }
        // Index 538 tries 8 through 15, eight values.
        for (int b539 = 8; b539 < 16; b539++) {
            data[538] = (byte) b539; int target = -1992252715;
            if (sha1Prefix(data) == target) break;
        }
        for (int b540 = 104; b540 < 120; b540++) {
            data[539] = (byte) b540; int target = -1497624941;
            if (sha1Prefix(data) == target) break;
        }
        // Index 540 tries -30 through -24, seven values.
        for (int b541 = -30; b541 < -23; b541++) {
            data[540] = (byte) b541; int target = -1058071179;
            if (sha1Prefix(data) == target) break;
        }
        for (int b542 = -80; b542 < -68; b542++) {
            data[541] = (byte) b542; int target = 424730143;
            if (sha1Prefix(data) == target) break;
        }
        // Index 542 tries -41 through -23, nineteen values.
        for (int b543 = -41; b543 < -22; b543++) {
            data[542] = (byte) b543; int target = 2112122056;
            if (sha1Prefix(data) == target) break;
        }
        for (int b544 = -62; b544 < -40; b544++) {
            data[543] = (byte) b544; int target = 696692338;
            if (sha1Prefix(data) == target) break;
        }
        // Index 544 tries 71 through 81, eleven values.
        for (int b545 = 71; b545 < 82; b545++) {
            data[544] = (byte) b545; int target = -746163706;
            if (sha1Prefix(data) == target) break;
        }
        for (int b546 = -4; b546 < 17; b546++) {
            data[545] = (byte) b546; int target = -1716348165;
            if (sha1Prefix(data) == target) break;
        }
        // Index 546 tries -23 through -14, ten values.
        for (int b547 = -23; b547 < -13; b547++) {
            data[546] = (byte) b547; int target = -556911823;
            if (sha1Prefix(data) == target) break;
        }
        for (int b548 = -28; b548 < -18; b548++) {
            data[547] = (byte) b548; int target = -1610067443;
            if (sha1Prefix(data) == target) break;
        }
        // Index 548 tries -97 through -80, eighteen values.
        for (int b549 = -97; b549 < -79; b549++) {
            data[548] = (byte) b549; int target = -233746721;
            if (sha1Prefix(data) == target) break;
        }
        for (int b550 = -4; b550 < 13; b550++) {
            data[549] = (byte) b550; int target = -398140145;
            if (sha1Prefix(data) == target) break;
        }
        // Index 550 tries 18 through 45, twenty-eight values.
        for (int b551 = 18; b551 < 46; b551++) {
            data[550] = (byte) b551; int target = 2070953696;
            if (sha1Prefix(data) == target) break;
        }
        for (int b552 = 24; b552 < 45; b552++) {
            data[551] = (byte) b552; int target = -1576582527;
            if (sha1Prefix(data) == target) break;
        }
        // Index 552 tries 12 through 27, sixteen values.
        for (int b553 = 12; b553 < 28; b553++) {
            data[552] = (byte) b553; int target = -1451256212;
            if (sha1Prefix(data) == target) break;
        }
        for (int b554 = 34; b554 < 47; b554++) {
            data[553] = (byte) b554; int target = -1789966622;
            if (sha1Prefix(data) == target) break;
        }
        // Index 554 tries 23 through 28, six values.
        for (int b555 = 23; b555 < 29; b555++) {
            data[554] = (byte) b555; int target = -1764073872;
            if (sha1Prefix(data) == target) break;
        }
        for (int b556 = 5; b556 < 17; b556++) {
            data[555] = (byte) b556; int target = 977601728;
            if (sha1Prefix(data) == target) break;
        }
        // Index 556 tries -55 through -35, twenty-one values.
        for (int b557 = -55; b557 < -34; b557++) {
            data[556] = (byte) b557; int target = -982598191;
            if (sha1Prefix(data) == target) break;
        }
        for (int b558 = -128; b558 < -109; b558++) {
            data[557] = (byte) b558; int target = 245472872;
            if (sha1Prefix(data) == target) break;
        }
        // Index 558 tries -67 through -49, nineteen values.
        for (int b559 = -67; b559 < -48; b559++) {
            data[558] = (byte) b559; int target = -1664291059;
            if (sha1Prefix(data) == target) break;
        }
        for (int b560 = -62; b560 < -41; b560++) {
            data[559] = (byte) b560; int target = -1567959590;
            if (sha1Prefix(data) == target) break;
        }
        // Index 560 tries -108 through -80, twenty-nine values.
        for (int b561 = -108; b561 < -79; b561++) {
            data[560] = (byte) b561; int target = 729863282;
            if (sha1Prefix(data) == target) break;
        }
        for (int b562 = 27; b562 < 48; b562++) {
            data[561] = (byte) b562; int target = 604805403;
            if (sha1Prefix(data) == target) break;
        }
        // Index 562 tries -36 through -24, thirteen values.
        for (int b563 = -36; b563 < -23; b563++) {
            data[562] = (byte) b563; int target = -961856591;
            if (sha1Prefix(data) == target) break;
        }
        for (int b564 = -28; b564 < -19; b564++) {
            data[563] = (byte) b564; int target = -248690458;
            if (sha1Prefix(data) == target) break;
        }
        // Index 564 tries 121 through 127, seven values.
        for (int b565 = 121; b565 < 128; b565++) {
            data[564] = (byte) b565; int target = -627901371;
            if (sha1Prefix(data) == target) break;
        }
        for (int b566 = -12; b566 < 2; b566++) {
            data[565] = (byte) b566; int target = -429814291;
            if (sha1Prefix(data) == target) break;
        }
        // Index 566 tries -71 through -54, eighteen values.
        for (int b567 = -71; b567 < -53; b567++) {
            data[566] = (byte) b567; int target = 345462014;
            if (sha1Prefix(data) == target) break;
        }
        for (int b568 = 92; b568 < 107; b568++) {
            data[567] = (byte) b568; int target = 981195690;
            if (sha1Prefix(data) == target) break;
        }
        // Index 568 tries 42 through 63, twenty-two values.
        for (int b569 = 42; b569 < 64; b569++) {
            data[568] = (byte) b569; int target = 685843062;
            if (sha1Prefix(data) == target) break;
        }
        for (int b570 = 108; b570 < 128; b570++) {
            data[569] = (byte) b570; int target = 1380372173;
            if (sha1Prefix(data) == target) break;
        }
        // Index 570 tries 16 through 28, thirteen values.
        for (int b571 = 16; b571 < 29; b571++) {
            data[570] = (byte) b571; int target = 1409288331;
            if (sha1Prefix(data) == target) break;
        }
        for (int b572 = -31; b572 < -8; b572++) {
            data[571] = (byte) b572; int target = -2007589469;
            if (sha1Prefix(data) == target) break;
        }
        // Index 572 tries 27 through 36, ten values.
        for (int b573 = 27; b573 < 37; b573++) {
            data[572] = (byte) b573; int target = 152426816;
            if (sha1Prefix(data) == target) break;
        }
        for (int b574 = 112; b574 < 128; b574++) {
            data[573] = (byte) b574; int target = -142749631;
            if (sha1Prefix(data) == target) break;
        }
        // Index 574 tries 50 through 69, twenty values.
        for (int b575 = 50; b575 < 70; b575++) {
            data[574] = (byte) b575; int target = -141532701;
            if (sha1Prefix(data) == target) break;
        }
        for (int b576 = -84; b576 < -69; b576++) {
            data[575] = (byte) b576; int target = 1472989148;
            if (sha1Prefix(data) == target) break;
        }
        // Index 576 tries 43 through 62, twenty values.
        for (int b577 = 43; b577 < 63; b577++) {
            data[576] = (byte) b577; int target = 358781560;
            if (sha1Prefix(data) == target) break;
        }
        for (int b578 = 98; b578 < 111; b578++) {
            data[577] = (byte) b578; int target = 480161102;
            if (sha1Prefix(data) == target) break;
        }
        // Index 578 tries 64 through 69, six values.
        for (int b579 = 64; b579 < 70; b579++) {
            data[578] = (byte) b579; int target = 2072262076;
            if (sha1Prefix(data) == target) break;
        }
        for (int b580 = -101; b580 < -85; b580++) {
            data[579] = (byte) b580; int target = -1247246442;
            if (sha1Prefix(data) == target) break;
        }
        // Index 580 tries -81 through -53, twenty-nine values.
        for (int b581 = -81; b581 < -52; b581++) {
            data[580] = (byte) b581; int target = 581532164;
            if (sha1Prefix(data) == target) break;
        }
        for (int b582 = 41; b582 < 64; b582++) {
            data[581] = (byte) b582; int target = 94287074;
            if (sha1Prefix(data) == target) break;
        }
        // Index 582 tries 23 through 37, fifteen values.
        for (int b583 = 23; b583 < 38; b583++) {
            data[582] = (byte) b583; int target = -363608021;
            if (sha1Prefix(data) == target) break;
        }
        for (int b584 = -49; b584 < -44; b584++) {
            data[583] = (byte) b584; int target = 1069117330;
            if (sha1Prefix(data) == target) break;
        }
        // Index 584 tries -22 through -16, seven values.
        for (int b585 = -22; b585 < -15; b585++) {
            data[584] = (byte) b585; int target = 514156041;
            if (sha1Prefix(data) == target) break;
        }
        // Index 585 has a one-value range, so data[585] is always -64 after this loop, match or
        // not.
        for (int b586 = -64; b586 < -63; b586++) {
            data[585] = (byte) b586; int target = -1200917712;
            if (sha1Prefix(data) == target) break;
        }
        for (int b587 = 40; b587 < 49; b587++) {
            data[586] = (byte) b587; int target = -527396394;
            if (sha1Prefix(data) == target) break;
        }
        // Index 587 tries -17 through -3, fifteen values.
        for (int b588 = -17; b588 < -2; b588++) {
            data[587] = (byte) b588; int target = -957192081;
            if (sha1Prefix(data) == target) break;
        }
        for (int b589 = 13; b589 < 40; b589++) {
            data[588] = (byte) b589; int target = -1411856408;
            if (sha1Prefix(data) == target) break;
        }
        // Index 589 tries -2 through 4, seven values.
        for (int b590 = -2; b590 < 5; b590++) {
            data[589] = (byte) b590; int target = -320009162;
            if (sha1Prefix(data) == target) break;
        }
        for (int b591 = 81; b591 < 106; b591++) {
            data[590] = (byte) b591; int target = 1782731705;
            if (sha1Prefix(data) == target) break;
        }
        // Index 591 tries 49 through 74, twenty-six values.
        for (int b592 = 49; b592 < 75; b592++) {
            data[591] = (byte) b592; int target = 348423307;
            if (sha1Prefix(data) == target) break;
        }
        for (int b593 = -67; b593 < -44; b593++) {
            data[592] = (byte) b593; int target = 977204498;
            if (sha1Prefix(data) == target) break;
        }
        // Index 593 tries -73 through -58, sixteen values.
        for (int b594 = -73; b594 < -57; b594++) {
            data[593] = (byte) b594; int target = 2058977264;
            if (sha1Prefix(data) == target) break;
        }
        for (int b595 = 51; b595 < 75; b595++) {
            data[594] = (byte) b595; int target = -1848486714;
            if (sha1Prefix(data) == target) break;
        }
        // Index 595 tries -98 through -75, twenty-four values.
        for (int b596 = -98; b596 < -74; b596++) {
            data[595] = (byte) b596; int target = 649090988;
            if (sha1Prefix(data) == target) break;
        }
        for (int b597 = 44; b597 < 70; b597++) {
            data[596] = (byte) b597; int target = 799453045;
            if (sha1Prefix(data) == target) break;
        }
        // Index 597 tries -47 through -29, nineteen values.
        for (int b598 = -47; b598 < -28; b598++) {
            data[597] = (byte) b598; int target = 176690904;
            if (sha1Prefix(data) == target) break;
        }
        for (int b599 = 54; b599 < 83; b599++) {
            data[598] = (byte) b599; int target = -769944624;
            if (sha1Prefix(data) == target) break;
        }
        // Index 599 tries -68 through -57, twelve values.
        for (int b600 = -68; b600 < -56; b600++) {
            data[599] = (byte) b600; int target = 502058070;
            if (sha1Prefix(data) == target) break;
        }
        for (int b601 = 111; b601 < 121; b601++) {
            data[600] = (byte) b601; int target = 1440991574;
            if (sha1Prefix(data) == target) break;
        }
        // Index 601 tries 70 through 83, fourteen values.
        for (int b602 = 70; b602 < 84; b602++) {
            data[601] = (byte) b602; int target = 77892357;
            if (sha1Prefix(data) == target) break;
        }
        for (int b603 = -39; b603 < -28; b603++) {
            data[602] = (byte) b603; int target = -1748682369;
            if (sha1Prefix(data) == target) break;
        }
        // Index 603 tries 67 through 93, twenty-seven values.
        for (int b604 = 67; b604 < 94; b604++) {
            data[603] = (byte) b604; int target = 122305331;
            if (sha1Prefix(data) == target) break;
        }
        for (int b605 = 59; b605 < 67; b605++) {
            data[604] = (byte) b605; int target = -1717804310;
            if (sha1Prefix(data) == target) break;
        }
        // Index 605 tries 53 through 67, fifteen values.
        for (int b606 = 53; b606 < 68; b606++) {
            data[605] = (byte) b606; int target = -64074422;
            if (sha1Prefix(data) == target) break;
        }
        for (int b607 = -100; b607 < -76; b607++) {
            data[606] = (byte) b607; int target = 1304474173;
            if (sha1Prefix(data) == target) break;
        }
        // Index 607 tries 53 through 75, twenty-three values.
        for (int b608 = 53; b608 < 76; b608++) {
            data[607] = (byte) b608; int target = -1528133335;
            if (sha1Prefix(data) == target) break;
        }
        for (int b609 = -1; b609 < 21; b609++) {
            data[608] = (byte) b609; int target = -2001494335;
            if (sha1Prefix(data) == target) break;
        }
        // Index 609 tries -32 through -22, eleven values.
        for (int b610 = -32; b610 < -21; b610++) {
            data[609] = (byte) b610; int target = 605766297;
            if (sha1Prefix(data) == target) break;
        }
        for (int b611 = -84; b611 < -72; b611++) {
            data[610] = (byte) b611; int target = 1648137493;
            if (sha1Prefix(data) == target) break;
        }
        // Index 611 tries 45 through 62, eighteen values.
        for (int b612 = 45; b612 < 63; b612++) {
            data[611] = (byte) b612; int target = 462988007;
            if (sha1Prefix(data) == target) break;
        }
        for (int b613 = -32; b613 < -6; b613++) {
            data[612] = (byte) b613; int target = -1172632326;
            if (sha1Prefix(data) == target) break;
        }
        // Index 613 tries -61 through -53, nine values.
        for (int b614 = -61; b614 < -52; b614++) {
            data[613] = (byte) b614; int target = -827215222;
            if (sha1Prefix(data) == target) break;
        }
        for (int b615 = -89; b615 < -81; b615++) {
            data[614] = (byte) b615; int target = 976099501;
            if (sha1Prefix(data) == target) break;
        }
        // Index 615 tries -6 through 11, eighteen values.
        for (int b616 = -6; b616 < 12; b616++) {
            data[615] = (byte) b616; int target = 2124403425;
            if (sha1Prefix(data) == target) break;
        }
        for (int b617 = 19; b617 < 35; b617++) {
            data[616] = (byte) b617; int target = -1576867470;
            if (sha1Prefix(data) == target) break;
        }
        // Index 617 tries -4 through 13, eighteen values.
        for (int b618 = -4; b618 < 14; b618++) {
            data[617] = (byte) b618; int target = 1385625815;
            if (sha1Prefix(data) == target) break;
        }
        for (int b619 = 51; b619 < 76; b619++) {
            data[618] = (byte) b619; int target = 2048319775;
            if (sha1Prefix(data) == target) break;
        }
        // Index 619 tries 63 through 73, eleven values.
        for (int b620 = 63; b620 < 74; b620++) {
            data[619] = (byte) b620; int target = -798997787;
            if (sha1Prefix(data) == target) break;
        }
        for (int b621 = -104; b621 < -95; b621++) {
            data[620] = (byte) b621; int target = -1373239398;
            if (sha1Prefix(data) == target) break;
        }
        // Index 621 tries 75 through 99, twenty-five values.
        for (int b622 = 75; b622 < 100; b622++) {
            data[621] = (byte) b622; int target = 841230701;
            if (sha1Prefix(data) == target) break;
        }
        // Index 622 has a one-value range; only -36 is written, so the check cannot change the
        // outcome for this byte.
        for (int b623 = -36; b623 < -35; b623++) {
            data[622] = (byte) b623; int target = 937493486;
            if (sha1Prefix(data) == target) break;
        }
        // Index 623 tries -128 through -117, twelve values.
        for (int b624 = -128; b624 < -116; b624++) {
            data[623] = (byte) b624; int target = 1402504794;
            if (sha1Prefix(data) == target) break;
        }
        for (int b625 = -31; b625 < -9; b625++) {
            data[624] = (byte) b625; int target = 1699465041;
            if (sha1Prefix(data) == target) break;
        }
        // Index 625 tries 34 through 57, twenty-four values.
        for (int b626 = 34; b626 < 58; b626++) {
            data[625] = (byte) b626; int target = -76515113;
            if (sha1Prefix(data) == target) break;
        }
        for (int b627 = -70; b627 < -59; b627++) {
            data[626] = (byte) b627; int target = 1223655305;
            if (sha1Prefix(data) == target) break;
        }
        // Index 627 tries 53 through 71, nineteen values.
        for (int b628 = 53; b628 < 72; b628++) {
            data[627] = (byte) b628; int target = 673021585;
            if (sha1Prefix(data) == target) break;
        }
        for (int b629 = 55; b629 < 66; b629++) {
            data[628] = (byte) b629; int target = -2077444754;
            if (sha1Prefix(data) == target) break;
        }
        // Index 629 tries -16 through -6, eleven values.
        for (int b630 = -16; b630 < -5; b630++) {
            data[629] = (byte) b630; int target = -1949195636;
            if (sha1Prefix(data) == target) break;
        }
        for (int b631 = 22; b631 < 42; b631++) {
            data[630] = (byte) b631; int target = 1012092719;
            if (sha1Prefix(data) == target) break;
        }
        // Index 631 tries 108 through 127, twenty values.
        for (int b632 = 108; b632 < 128; b632++) {
            data[631] = (byte) b632; int target = 492546896;
            if (sha1Prefix(data) == target) break;
        }
        for (int b633 = 64; b633 < 88; b633++) {
            data[632] = (byte) b633; int target = -721553404;
            if (sha1Prefix(data) == target) break;
        }
        // Index 633 tries 57 through 82, twenty-six values.
        for (int b634 = 57; b634 < 83; b634++) {
            data[633] = (byte) b634; int target = -1190540129;
            if (sha1Prefix(data) == target) break;
        }
        for (int b635 = 56; b635 < 83; b635++) {
            data[634] = (byte) b635; int target = 395519190;
            if (sha1Prefix(data) == target) break;
        }
        // Index 635 tries four values, -25 to -22.
        for (int b636 = -25; b636 < -21; b636++) {
            data[635] = (byte) b636; int target = -183038516;
            if (sha1Prefix(data) == target) break;
        }
        for (int b637 = 48; b637 < 57; b637++) {
            data[636] = (byte) b637; int target = -1140383943;
            if (sha1Prefix(data) == target) break;
        }
        // Index 637 tries -23 through -10, fourteen values.
        for (int b638 = -23; b638 < -9; b638++) {
            data[637] = (byte) b638; int target = 1558411753;
            if (sha1Prefix(data) == target) break;
        }
        for (int b639 = -63; b639 < -49; b639++) {
            data[638] = (byte) b639; int target = 588724132;
            if (sha1Prefix(data) == target) break;
        }
        // Index 639 tries 110 through 127, eighteen values.
        for (int b640 = 110; b640 < 128; b640++) {
            data[639] = (byte) b640; int target = -946817177;
            if (sha1Prefix(data) == target) break;
        }
        for (int b641 = 108; b641 < 125; b641++) {
            data[640] = (byte) b641; int target = 938469409;
            if (sha1Prefix(data) == target) break;
        }
        // Index 641 tries -128 through -106, twenty-three values.
        for (int b642 = -128; b642 < -105; b642++) {
            data[641] = (byte) b642; int target = 166740164;
            if (sha1Prefix(data) == target) break;
        }
        for (int b643 = 7; b643 < 13; b643++) {
            data[642] = (byte) b643; int target = -1709881149;
            if (sha1Prefix(data) == target) break;
        }
        // Index 643 tries 16 through 31, sixteen values.
        for (int b644 = 16; b644 < 32; b644++) {
            data[643] = (byte) b644; int target = 35371652;
            if (sha1Prefix(data) == target) break;
        }
        for (int b645 = -4; b645 < 19; b645++) {
            data[644] = (byte) b645; int target = -444669872;
            if (sha1Prefix(data) == target) break;
        }
        // Index 645 tries 116 through 127, twelve values.
        for (int b646 = 116; b646 < 128; b646++) {
            data[645] = (byte) b646; int target = 1198828844;
            if (sha1Prefix(data) == target) break;
        }
        for (int b647 = 1; b647 < 11; b647++) {
            data[646] = (byte) b647; int target = -631574753;
            if (sha1Prefix(data) == target) break;
        }
        // Index 647 tries 84 through 99, sixteen values.
        for (int b648 = 84; b648 < 100; b648++) {
            data[647] = (byte) b648; int target = 1362608576;
            if (sha1Prefix(data) == target) break;
        }
        // Index 648 tries 83 through 88, six values.
        for (int b649 = 83; b649 < 89; b649++) {
            data[648] = (byte) b649; int target = -581781387;
            if (sha1Prefix(data) == target) break;
        }
        for (int b650 = -12; b650 < 2; b650++) {
            data[649] = (byte) b650; int target = 1747461632;
            if (sha1Prefix(data) == target) break;
        }
        // Index 650 tries 91 through 110, twenty values.
        for (int b651 = 91; b651 < 111; b651++) {
            data[650] = (byte) b651; int target = -83968826;
            if (sha1Prefix(data) == target) break;
        }
        for (int b652 = -44; b652 < -24; b652++) {
            data[651] = (byte) b652; int target = 569089654;
            if (sha1Prefix(data) == target) break;
        }
        // Index 652 tries 27 through 46, twenty values.
        for (int b653 = 27; b653 < 47; b653++) {
            data[652] = (byte) b653; int target = -1689289561;
            if (sha1Prefix(data) == target) break;
        }
        for (int b654 = 90; b654 < 102; b654++) {
            data[653] = (byte) b654; int target = 1791146715;
            if (sha1Prefix(data) == target) break;
        }
        // Index 654 tries 95 through 105, eleven values.
        for (int b655 = 95; b655 < 106; b655++) {
            data[654] = (byte) b655; int target = -1419517726;
            if (sha1Prefix(data) == target) break;
        }
        for (int b656 = -52; b656 < -41; b656++) {
            data[655] = (byte) b656; int target = 1800714564;
            if (sha1Prefix(data) == target) break;
        }
        // Index 656 tries 116 through 127, twelve values.
        for (int b657 = 116; b657 < 128; b657++) {
            data[656] = (byte) b657; int target = -959694949;
            if (sha1Prefix(data) == target) break;
        }
        for (int b658 = -26; b658 < -8; b658++) {
            data[657] = (byte) b658; int target = 2087743273;
            if (sha1Prefix(data) == target) break;
        }
        // Index 658 tries -14 through -3, twelve values.
        for (int b659 = -14; b659 < -2; b659++) {
            data[658] = (byte) b659; int target = -131241256;
            if (sha1Prefix(data) == target) break;
        }
        for (int b660 = 92; b660 < 98; b660++) {
            data[659] = (byte) b660; int target = -67474232;
            if (sha1Prefix(data) == target) break;
        }
        // Index 660 tries 115 through 124, ten values.
        for (int b661 = 115; b661 < 125; b661++) {
            data[660] = (byte) b661; int target = -1763613041;
            if (sha1Prefix(data) == target) break;
        }
        for (int b662 = 37; b662 < 68; b662++) {
            data[661] = (byte) b662; int target = 1411942041;
            if (sha1Prefix(data) == target) break;
        }
        // Index 662 tries -125 through -109, seventeen values.
        for (int b663 = -125; b663 < -108; b663++) {
            data[662] = (byte) b663; int target = 1476301451;
            if (sha1Prefix(data) == target) break;
        }
        for (int b664 = -128; b664 < -116; b664++) {
            data[663] = (byte) b664; int target = -396001733;
            if (sha1Prefix(data) == target) break;
        }
        // Index 664 tries -52 through -39, fourteen values.
        for (int b665 = -52; b665 < -38; b665++) {
            data[664] = (byte) b665; int target = 1955750461;
            if (sha1Prefix(data) == target) break;
        }
        for (int b666 = 92; b666 < 106; b666++) {
            data[665] = (byte) b666; int target = 1213840368;
            if (sha1Prefix(data) == target) break;
        }
        // Index 666 tries 97 through 109, thirteen values.
        for (int b667 = 97; b667 < 110; b667++) {
            data[666] = (byte) b667; int target = 804756642;
            if (sha1Prefix(data) == target) break;
        }
        for (int b668 = -43; b668 < -25; b668++) {
            data[667] = (byte) b668; int target = -259854408;
            if (sha1Prefix(data) == target) break;
        }
        // Index 668 tries -95 through -69, twenty-seven values.
        for (int b669 = -95; b669 < -68; b669++) {
            data[668] = (byte) b669; int target = -1767297466;
            if (sha1Prefix(data) == target) break;
        }
        for (int b670 = 38; b670 < 56; b670++) {
            data[669] = (byte) b670; int target = 127120665;
            if (sha1Prefix(data) == target) break;
        }
        // Index 670 tries four values, 6 to 9.
        for (int b671 = 6; b671 < 10; b671++) {
            data[670] = (byte) b671; int target = -1051390317;
            if (sha1Prefix(data) == target) break;
        }
        for (int b672 = -77; b672 < -63; b672++) {
            data[671] = (byte) b672; int target = -178827670;
            if (sha1Prefix(data) == target) break;
        }
        // Index 672 tries -80 through -70, eleven values.
        for (int b673 = -80; b673 < -69; b673++) {
            data[672] = (byte) b673; int target = 1160529975;
            if (sha1Prefix(data) == target) break;
        }
        for (int b674 = -74; b674 < -48; b674++) {
            data[673] = (byte) b674; int target = -292519418;
            if (sha1Prefix(data) == target) break;
        }
        // Index 674 tries -64 through -54, eleven values.
        for (int b675 = -64; b675 < -53; b675++) {
            data[674] = (byte) b675; int target = -1033267552;
            if (sha1Prefix(data) == target) break;
        }
        for (int b676 = -54; b676 < -44; b676++) {
            data[675] = (byte) b676; int target = -529355141;
            if (sha1Prefix(data) == target) break;
        }
        // Index 676 tries -22 through -5, eighteen values.
        for (int b677 = -22; b677 < -4; b677++) {
            data[676] = (byte) b677; int target = -1764685654;
            if (sha1Prefix(data) == target) break;
        }
        for (int b678 = 50; b678 < 69; b678++) {
            data[677] = (byte) b678; int target = -2027896381;
            if (sha1Prefix(data) == target) break;
        }
        // Index 678 tries 87 through 108, twenty-two values.
        for (int b679 = 87; b679 < 109; b679++) {
            data[678] = (byte) b679; int target = 2043494304;
            if (sha1Prefix(data) == target) break;
        }
        for (int b680 = 110; b680 < 121; b680++) {
            data[679] = (byte) b680; int target = -1151254315;
            if (sha1Prefix(data) == target) break;
        }
        // Index 680 tries 46 through 54, nine values.
        for (int b681 = 46; b681 < 55; b681++) {
            data[680] = (byte) b681; int target = -1730167102;
            if (sha1Prefix(data) == target) break;
        }
        for (int b682 = -29; b682 < -13; b682++) {
            data[681] = (byte) b682; int target = -983063642;
            if (sha1Prefix(data) == target) break;
        }
        // Index 682 tries -128 through -113, sixteen values.
        for (int b683 = -128; b683 < -112; b683++) {
            data[682] = (byte) b683; int target = -1662343102;
            if (sha1Prefix(data) == target) break;
        }
        for (int b684 = 70; b684 < 86; b684++) {
            data[683] = (byte) b684; int target = 2127776011;
            if (sha1Prefix(data) == target) break;
        }
        // Index 684 tries 100 through 119, twenty values.
        for (int b685 = 100; b685 < 120; b685++) {
            data[684] = (byte) b685; int target = 1554098849;
            if (sha1Prefix(data) == target) break;
        }
        for (int b686 = -85; b686 < -57; b686++) {
            data[685] = (byte) b686; int target = -275053934;
            if (sha1Prefix(data) == target) break;
        }
        // Index 686 tries 30 through 47, eighteen values.
        for (int b687 = 30; b687 < 48; b687++) {
            data[686] = (byte) b687; int target = -282511872;
            if (sha1Prefix(data) == target) break;
        }
        for (int b688 = 51; b688 < 74; b688++) {
            data[687] = (byte) b688; int target = 10531936;
            if (sha1Prefix(data) == target) break;
        }
        // Index 688 tries 24 through 33, ten values.
        for (int b689 = 24; b689 < 34; b689++) {
            data[688] = (byte) b689; int target = -1013433016;
            if (sha1Prefix(data) == target) break;
        }
        for (int b690 = -80; b690 < -64; b690++) {
            data[689] = (byte) b690; int target = 528333605;
            if (sha1Prefix(data) == target) break;
        }
        // Index 690 tries -93 through -74, twenty values.
        for (int b691 = -93; b691 < -73; b691++) {
            data[690] = (byte) b691; int target = 292983107;
            if (sha1Prefix(data) == target) break;
        }
        for (int b692 = -128; b692 < -111; b692++) {
            data[691] = (byte) b692; int target = -472135402;
            if (sha1Prefix(data) == target) break;
        }
        // Index 692 tries -92 through -72, twenty-one values.
        for (int b693 = -92; b693 < -71; b693++) {
            data[692] = (byte) b693; int target = -1172677341;
            if (sha1Prefix(data) == target) break;
        }
        for (int b694 = -57; b694 < -37; b694++) {
            data[693] = (byte) b694; int target = -1739516776;
            if (sha1Prefix(data) == target) break;
        }
        // Index 694 tries -21 through -1, twenty-one values.
        for (int b695 = -21; b695 < 0; b695++) {
            data[694] = (byte) b695; int target = -494020245;
            if (sha1Prefix(data) == target) break;
        }
        for (int b696 = 81; b696 < 88; b696++) {
            data[695] = (byte) b696; int target = 223036198;
            if (sha1Prefix(data) == target) break;
        }
        // Index 696 tries 111 through 127, seventeen values.
        for (int b697 = 111; b697 < 128; b697++) {
            data[696] = (byte) b697; int target = -194185403;
            if (sha1Prefix(data) == target) break;
        }
        for (int b698 = -25; b698 < -8; b698++) {
            data[697] = (byte) b698; int target = 236384924;
            if (sha1Prefix(data) == target) break;
        }
        // Index 698 tries -118 through -105, fourteen values.
        for (int b699 = -118; b699 < -104; b699++) {
            data[698] = (byte) b699; int target = 1226475451;
            if (sha1Prefix(data) == target) break;
        }
        for (int b700 = 21; b700 < 40; b700++) {
            data[699] = (byte) b700; int target = -1545004322;
            if (sha1Prefix(data) == target) break;
        }
        // Index 700 tries -76 through -66, eleven values. The digest now covers 700 settled bytes
        // and 426 trailing zeros.
        for (int b701 = -76; b701 < -65; b701++) {
            data[700] = (byte) b701; int target = -1627821286;
            if (sha1Prefix(data) == target) break;
        }
        for (int b702 = 74; b702 < 88; b702++) {
            data[701] = (byte) b702; int target = -230492926;
            if (sha1Prefix(data) == target) break;
        }
        // Index 702 tries -128 through -116, thirteen values.
        for (int b703 = -128; b703 < -115; b703++) {
            data[702] = (byte) b703; int target = 1112857703;
            if (sha1Prefix(data) == target) break;
        }
        for (int b704 = -11; b704 < 11; b704++) {
            data[703] = (byte) b704; int target = 929375499;
            if (sha1Prefix(data) == target) break;
        }
        // Index 704 tries -15 through -5, eleven values.
        for (int b705 = -15; b705 < -4; b705++) {
            data[704] = (byte) b705; int target = -1544548653;
            if (sha1Prefix(data) == target) break;
        }
        for (int b706 = -122; b706 < -105; b706++) {
            data[705] = (byte) b706; int target = 1578261974;
            if (sha1Prefix(data) == target) break;
        }
        // Index 706 tries -108 through -98, eleven values.
        for (int b707 = -108; b707 < -97; b707++) {
            data[706] = (byte) b707; int target = -17909685;
            if (sha1Prefix(data) == target) break;
        }
        for (int b708 = 61; b708 < 67; b708++) {
            data[707] = (byte) b708; int target = 1014318602;
            if (sha1Prefix(data) == target) break;
        }
        // Index 708 tries 93 through 115, twenty-three values.
        for (int b709 = 93; b709 < 116; b709++) {
            data[708] = (byte) b709; int target = -747997365;
            if (sha1Prefix(data) == target) break;
        }
        for (int b710 = -117; b710 < -97; b710++) {
            data[709] = (byte) b710; int target = -1722874165;
            if (sha1Prefix(data) == target) break;
        }
        // Index 710 tries 43 through 64, twenty-two values.
        for (int b711 = 43; b711 < 65; b711++) {
            data[710] = (byte) b711; int target = 973188029;
            if (sha1Prefix(data) == target) break;
        }
        for (int b712 = -28; b712 < -8; b712++) {
            data[711] = (byte) b712; int target = -1746155145;
            if (sha1Prefix(data) == target) break;
        }
        // Index 712 tries 29 through 33, five values.
        for (int b713 = 29; b713 < 34; b713++) {
            data[712] = (byte) b713; int target = 2141053004;
            if (sha1Prefix(data) == target) break;
        }
        for (int b714 = -78; b714 < -59; b714++) {
            data[713] = (byte) b714; int target = 1591941206;
            if (sha1Prefix(data) == target) break;
        }
        // Index 714 tries 77 through 98, twenty-two values.
        for (int b715 = 77; b715 < 99; b715++) {
            data[714] = (byte) b715; int target = -745210772;
            if (sha1Prefix(data) == target) break;
        }
        for (int b716 = 21; b716 < 46; b716++) {
            data[715] = (byte) b716; int target = 490010903;
            if (sha1Prefix(data) == target) break;
        }
        // Index 716 tries 99 through 120, twenty-two values.
        for (int b717 = 99; b717 < 121; b717++) {
            data[716] = (byte) b717; int target = 1346503851;
            if (sha1Prefix(data) == target) break;
        }
        for (int b718 = 32; b718 < 44; b718++) {
            data[717] = (byte) b718; int target = 1660603126;
            if (sha1Prefix(data) == target) break;
        }
        // Index 718 tries -8 through 14, twenty-three values.
        for (int b719 = -8; b719 < 15; b719++) {
            data[718] = (byte) b719; int target = -1309071347;
            if (sha1Prefix(data) == target) break;
        }
        for (int b720 = -104; b720 < -92; b720++) {
            data[719] = (byte) b720; int target = 573561747;
            if (sha1Prefix(data) == target) break;
        }
        // Index 720 tries 69 through 96, twenty-eight values.
        for (int b721 = 69; b721 < 97; b721++) {
            data[720] = (byte) b721; int target = -1190997946;
            if (sha1Prefix(data) == target) break;
        }
        // Index 721 tries 122 through 127, six values.
        for (int b722 = 122; b722 < 128; b722++) {
            data[721] = (byte) b722; int target = -1698874312;
            if (sha1Prefix(data) == target) break;
        }
        for (int b723 = 104; b723 < 125; b723++) {
            data[722] = (byte) b723; int target = -468950945;
            if (sha1Prefix(data) == target) break;
        }
        // Index 723 tries 56 through 62, seven values.
        for (int b724 = 56; b724 < 63; b724++) {
            data[723] = (byte) b724; int target = -2040195606;
            if (sha1Prefix(data) == target) break;
        }
        for (int b725 = -15; b725 < 4; b725++) {
            data[724] = (byte) b725; int target = -556971973;
            if (sha1Prefix(data) == target) break;
        }
        // Index 725 tries 18 through 33, sixteen values.
        for (int b726 = 18; b726 < 34; b726++) {
            data[725] = (byte) b726; int target = 1489465995;
            if (sha1Prefix(data) == target) break;
        }
        for (int b727 = 59; b727 < 80; b727++) {
            data[726] = (byte) b727; int target = -325075348;
            if (sha1Prefix(data) == target) break;
        }
        // Index 727 tries 14 through 26, thirteen values.
        for (int b728 = 14; b728 < 27; b728++) {
            data[727] = (byte) b728; int target = 808906365;
            if (sha1Prefix(data) == target) break;
        }
        for (int b729 = 89; b729 < 98; b729++) {
            data[728] = (byte) b729; int target = -1402097121;
            if (sha1Prefix(data) == target) break;
        }
        // Index 729 tries 107 through 122, sixteen values.
        for (int b730 = 107; b730 < 123; b730++) {
            data[729] = (byte) b730; int target = 1388068827;
            if (sha1Prefix(data) == target) break;
        }
        for (int b731 = -70; b731 < -52; b731++) {
            data[730] = (byte) b731; int target = -560749782;
            if (sha1Prefix(data) == target) break;
        }
        // Index 731 tries 80 through 91, twelve values.
        for (int b732 = 80; b732 < 92; b732++) {
            data[731] = (byte) b732; int target = 885035464;
            if (sha1Prefix(data) == target) break;
        }
        for (int b733 = -88; b733 < -73; b733++) {
            data[732] = (byte) b733; int target = 2066698768;
            if (sha1Prefix(data) == target) break;
        }
        // Index 733 tries 41 through 52, twelve values.
        for (int b734 = 41; b734 < 53; b734++) {
            data[733] = (byte) b734; int target = -1409063828;
            if (sha1Prefix(data) == target) break;
        }
        for (int b735 = -12; b735 < 4; b735++) {
            data[734] = (byte) b735; int target = -646456795;
            if (sha1Prefix(data) == target) break;
        }
        // Index 735 tries 94 through 113, twenty values.
        for (int b736 = 94; b736 < 114; b736++) {
            data[735] = (byte) b736; int target = -1499909564;
            if (sha1Prefix(data) == target) break;
        }
        for (int b737 = -122; b737 < -113; b737++) {
            data[736] = (byte) b737; int target = -1447081733;
            if (sha1Prefix(data) == target) break;
        }
        // Index 737 tries 6 through 17, twelve values.
        for (int b738 = 6; b738 < 18; b738++) {
            data[737] = (byte) b738; int target = 743525380;
            if (sha1Prefix(data) == target) break;
        }
        for (int b739 = -56; b739 < -36; b739++) {
            data[738] = (byte) b739; int target = -1457391555;
            if (sha1Prefix(data) == target) break;
        }
        // Index 739 tries 29 through 37, nine values.
        for (int b740 = 29; b740 < 38; b740++) {
            data[739] = (byte) b740; int target = 810773596;
            if (sha1Prefix(data) == target) break;
        }
        for (int b741 = -87; b741 < -69; b741++) {
            data[740] = (byte) b741; int target = 1909918567;
            if (sha1Prefix(data) == target) break;
        }
        // Index 741 tries 12 through 27, sixteen values.
        for (int b742 = 12; b742 < 28; b742++) {
            data[741] = (byte) b742; int target = -1767530414;
            if (sha1Prefix(data) == target) break;
        }
        for (int b743 = -74; b743 < -52; b743++) {
            data[742] = (byte) b743; int target = 2095708444;
            if (sha1Prefix(data) == target) break;
        }
        // Index 743 tries 67 through 96, thirty values.
        for (int b744 = 67; b744 < 97; b744++) {
            data[743] = (byte) b744; int target = 960391096;
            if (sha1Prefix(data) == target) break;
        }
        for (int b745 = 25; b745 < 38; b745++) {
            data[744] = (byte) b745; int target = 1937964156;
            if (sha1Prefix(data) == target) break;
        }
        // Index 745 tries 52 through 67, sixteen values.
        for (int b746 = 52; b746 < 68; b746++) {
            data[745] = (byte) b746; int target = -21236994;
            if (sha1Prefix(data) == target) break;
        }
        for (int b747 = -32; b747 < -8; b747++) {
            data[746] = (byte) b747; int target = 584335423;
            if (sha1Prefix(data) == target) break;
        }
        // Index 747 tries 68 through 75, eight values.
        for (int b748 = 68; b748 < 76; b748++) {
            data[747] = (byte) b748; int target = -835802879;
            if (sha1Prefix(data) == target) break;
        }
        for (int b749 = -32; b749 < -17; b749++) {
            data[748] = (byte) b749; int target = 1170607752;
            if (sha1Prefix(data) == target) break;
        }
        // Index 749 tries 6 through 26, twenty-one values.
        for (int b750 = 6; b750 < 27; b750++) {
            data[749] = (byte) b750; int target = 793854791;
            if (sha1Prefix(data) == target) break;
        }
        for (int b751 = -116; b751 < -98; b751++) {
            data[750] = (byte) b751; int target = 551069948;
            if (sha1Prefix(data) == target) break;
        }
        // Index 751 tries only 16 and 17; a miss leaves 17.
        for (int b752 = 16; b752 < 18; b752++) {
            data[751] = (byte) b752; int target = 1003791340;
            if (sha1Prefix(data) == target) break;
        }
        for (int b753 = -23; b753 < -12; b753++) {
            data[752] = (byte) b753; int target = -1175230797;
            if (sha1Prefix(data) == target) break;
        }
        // Index 753 tries three values, -34 to -32.
        for (int b754 = -34; b754 < -31; b754++) {
            data[753] = (byte) b754; int target = 185862124;
            if (sha1Prefix(data) == target) break;
        }
        for (int b755 = -128; b755 < -117; b755++) {
            data[754] = (byte) b755; int target = 1533308678;
            if (sha1Prefix(data) == target) break;
        }
        // Index 755 tries 40 through 49, ten values.
        for (int b756 = 40; b756 < 50; b756++) {
            data[755] = (byte) b756; int target = 556840355;
            if (sha1Prefix(data) == target) break;
        }
        for (int b757 = 5; b757 < 18; b757++) {
            data[756] = (byte) b757; int target = -618337082;
            if (sha1Prefix(data) == target) break;
        }
        // Index 757 tries -30 through -18, thirteen values.
        for (int b758 = -30; b758 < -17; b758++) {
            data[757] = (byte) b758; int target = 2128742531;
            if (sha1Prefix(data) == target) break;
        }
        for (int b759 = -82; b759 < -59; b759++) {
            data[758] = (byte) b759; int target = -2081338666;
            if (sha1Prefix(data) == target) break;
        }
        // Index 759 tries 90 through 100, eleven values.
        for (int b760 = 90; b760 < 101; b760++) {
            data[759] = (byte) b760; int target = 1979204218;
            if (sha1Prefix(data) == target) break;
        }
        for (int b761 = -82; b761 < -69; b761++) {
            data[760] = (byte) b761; int target = -1663634572;
            if (sha1Prefix(data) == target) break;
        }
        // Index 761 tries -49 through -39, eleven values.
        for (int b762 = -49; b762 < -38; b762++) {
            data[761] = (byte) b762; int target = -864324651;
            if (sha1Prefix(data) == target) break;
        }
        for (int b763 = -108; b763 < -90; b763++) {
            data[762] = (byte) b763; int target = 1650003888;
            if (sha1Prefix(data) == target) break;
        }
        // Index 763 tries 43 through 71, twenty-nine values.
        for (int b764 = 43; b764 < 72; b764++) {
            data[763] = (byte) b764; int target = -378883353;
            if (sha1Prefix(data) == target) break;
        }
        for (int b765 = 104; b765 < 126; b765++) {
            data[764] = (byte) b765; int target = -40599466;
            if (sha1Prefix(data) == target) break;
        }
        // Index 765 tries 88 through 102, fifteen values.
        for (int b766 = 88; b766 < 103; b766++) {
            data[765] = (byte) b766; int target = -356323353;
            if (sha1Prefix(data) == target) break;
        }
        for (int b767 = -97; b767 < -92; b767++) {
            data[766] = (byte) b767; int target = -864153730;
            if (sha1Prefix(data) == target) break;
        }
        // Index 767 tries 94 through 108, fifteen values.
        for (int b768 = 94; b768 < 109; b768++) {
            data[767] = (byte) b768; int target = -655100164;
            if (sha1Prefix(data) == target) break;
        }
        for (int b769 = 109; b769 < 121; b769++) {
            data[768] = (byte) b769; int target = 72465176;
            if (sha1Prefix(data) == target) break;
        }
        // Index 769 tries 68 through 79, twelve values.
        for (int b770 = 68; b770 < 80; b770++) {
            data[769] = (byte) b770; int target = -831845520;
            if (sha1Prefix(data) == target) break;
        }
        for (int b771 = -4; b771 < 26; b771++) {
            data[770] = (byte) b771; int target = 220500788;
            if (sha1Prefix(data) == target) break;
        }
        // Index 771 tries -54 through -41, fourteen values.
        for (int b772 = -54; b772 < -40; b772++) {
            data[771] = (byte) b772; int target = -176126582;
            if (sha1Prefix(data) == target) break;
        }
        for (int b773 = -128; b773 < -120; b773++) {
            data[772] = (byte) b773; int target = -309845989;
            if (sha1Prefix(data) == target) break;
        }
        // Index 773 tries 32 through 39, eight values.
        for (int b774 = 32; b774 < 40; b774++) {
            data[773] = (byte) b774; int target = -192948057;
            if (sha1Prefix(data) == target) break;
        }
        for (int b775 = 94; b775 < 122; b775++) {
            data[774] = (byte) b775; int target = -2008107801;
            if (sha1Prefix(data) == target) break;
        }
        // Index 775 tries -82 through -76, seven values.
        for (int b776 = -82; b776 < -75; b776++) {
            data[775] = (byte) b776; int target = -1671729008;
            if (sha1Prefix(data) == target) break;
        }
        for (int b777 = -62; b777 < -32; b777++) {
            data[776] = (byte) b777; int target = -20835279;
            if (sha1Prefix(data) == target) break;
        }
        // Index 777 tries -59 through -44, sixteen values.
        for (int b778 = -59; b778 < -43; b778++) {
            data[777] = (byte) b778; int target = 127279852;
            if (sha1Prefix(data) == target) break;
        }
        for (int b779 = 38; b779 < 58; b779++) {
            data[778] = (byte) b779; int target = 40682303;
            if (sha1Prefix(data) == target) break;
        }
        // Index 779 tries 98 through 103, six values.
        for (int b780 = 98; b780 < 104; b780++) {
            data[779] = (byte) b780; int target = 870872634;
            if (sha1Prefix(data) == target) break;
        }
        for (int b781 = -40; b781 < -15; b781++) {
            data[780] = (byte) b781; int target = 1683816876;
            if (sha1Prefix(data) == target) break;
        }
        // Index 781 tries 109 through 127, nineteen values.
        for (int b782 = 109; b782 < 128; b782++) {
            data[781] = (byte) b782; int target = 2105395785;
            if (sha1Prefix(data) == target) break;
        }
        for (int b783 = 16; b783 < 35; b783++) {
            data[782] = (byte) b783; int target = 643339480;
            if (sha1Prefix(data) == target) break;
        }
        // Index 783 tries 32 through 50, nineteen values.
        for (int b784 = 32; b784 < 51; b784++) {
            data[783] = (byte) b784; int target = -109212679;
            if (sha1Prefix(data) == target) break;
        }
        for (int b785 = 13; b785 < 25; b785++) {
            data[784] = (byte) b785; int target = -756462079;
            if (sha1Prefix(data) == target) break;
        }
        // Index 785 tries 106 through 127, twenty-two values.
        for (int b786 = 106; b786 < 128; b786++) {
            data[785] = (byte) b786; int target = -1297152447;
            if (sha1Prefix(data) == target) break;
        }
        for (int b787 = -128; b787 < -119; b787++) {
            data[786] = (byte) b787; int target = 938186323;
            if (sha1Prefix(data) == target) break;
        }
        // Index 787 tries -55 through -40, sixteen values.
        for (int b788 = -55; b788 < -39; b788++) {
            data[787] = (byte) b788; int target = 1284846050;
            if (sha1Prefix(data) == target) break;
        }
        for (int b789 = 48; b789 < 74; b789++) {
            data[788] = (byte) b789; int target = 1620808728;
            if (sha1Prefix(data) == target) break;
        }
        // Index 789 tries -88 through -83, six values.
        for (int b790 = -88; b790 < -82; b790++) {
            data[789] = (byte) b790; int target = 2112855358;
            if (sha1Prefix(data) == target) break;
        }
        for (int b791 = 109; b791 < 127; b791++) {
            data[790] = (byte) b791; int target = -1255891820;
            if (sha1Prefix(data) == target) break;
        }
        // Index 791 tries -28 through -12, seventeen values.
        for (int b792 = -28; b792 < -11; b792++) {
            data[791] = (byte) b792; int target = -879640297;
            if (sha1Prefix(data) == target) break;
        }
        for (int b793 = -50; b793 < -41; b793++) {
            data[792] = (byte) b793; int target = 148891947;
            if (sha1Prefix(data) == target) break;
        }
        // Index 793 tries -23 through -17, seven values.
        for (int b794 = -23; b794 < -16; b794++) {
            data[793] = (byte) b794; int target = -1806499228;
            if (sha1Prefix(data) == target) break;
        }
        for (int b795 = 42; b795 < 62; b795++) {
            data[794] = (byte) b795; int target = -839324535;
            if (sha1Prefix(data) == target) break;
        }
        // Index 795 tries 76 through 85, ten values.
        for (int b796 = 76; b796 < 86; b796++) {
            data[795] = (byte) b796; int target = -783362821;
            if (sha1Prefix(data) == target) break;
        }
        for (int b797 = 113; b797 < 127; b797++) {
            data[796] = (byte) b797; int target = -1479617878;
            if (sha1Prefix(data) == target) break;
        }
        // Index 797 tries 32 through 47, sixteen values.
        for (int b798 = 32; b798 < 48; b798++) {
            data[797] = (byte) b798; int target = 1851717657;
            if (sha1Prefix(data) == target) break;
        }
        for (int b799 = 108; b799 < 120; b799++) {
            data[798] = (byte) b799; int target = 1269282334;
            if (sha1Prefix(data) == target) break;
        }
        // Index 799 tries 111 through 127, seventeen values.
        for (int b800 = 111; b800 < 128; b800++) {
            data[799] = (byte) b800; int target = 1704470448;
            if (sha1Prefix(data) == target) break;
        }
        // Index 800 tries only -15 and -14; the hash input now ends with 326 zeros after the
        // candidate.
        for (int b801 = -15; b801 < -13; b801++) {
            data[800] = (byte) b801; int target = -1906206954;
            if (sha1Prefix(data) == target) break;
        }
        for (int b802 = 54; b802 < 70; b802++) {
            data[801] = (byte) b802; int target = -515686982;
            if (sha1Prefix(data) == target) break;
        }
        // Index 802 tries 48 through 68, twenty-one values.
        for (int b803 = 48; b803 < 69; b803++) {
            data[802] = (byte) b803; int target = -1922726188;
            if (sha1Prefix(data) == target) break;
        }
        for (int b804 = -114; b804 < -85; b804++) {
            data[803] = (byte) b804; int target = -919285964;
            if (sha1Prefix(data) == target) break;
        }
        // Index 804 tries 44 through 58, fifteen values.
        for (int b805 = 44; b805 < 59; b805++) {
            data[804] = (byte) b805; int target = 939432203;
            if (sha1Prefix(data) == target) break;
        }
        for (int b806 = 62; b806 < 79; b806++) {
            data[805] = (byte) b806; int target = 1261973057;
            if (sha1Prefix(data) == target) break;
        }
        // Index 806 tries -107 through -84, twenty-four values.
        for (int b807 = -107; b807 < -83; b807++) {
            data[806] = (byte) b807; int target = 1569953850;
            if (sha1Prefix(data) == target) break;
        }
        for (int b808 = 89; b808 < 105; b808++) {
            data[807] = (byte) b808; int target = -91144215;
            if (sha1Prefix(data) == target) break;
        }
        // Index 808 tries 22 through 38, seventeen values.
        for (int b809 = 22; b809 < 39; b809++) {
            data[808] = (byte) b809; int target = 1596829789;
            if (sha1Prefix(data) == target) break;
        }
        for (int b810 = 102; b810 < 116; b810++) {
            data[809] = (byte) b810; int target = 1177827859;
            if (sha1Prefix(data) == target) break;
        }
        // Index 810 tries -22 through -6, seventeen values.
        for (int b811 = -22; b811 < -5; b811++) {
            data[810] = (byte) b811; int target = -872972921;
            if (sha1Prefix(data) == target) break;
        }
        for (int b812 = 109; b812 < 118; b812++) {
            data[811] = (byte) b812; int target = 651112236;
            if (sha1Prefix(data) == target) break;
        }
        // Index 812 tries 91 through 113, twenty-three values.
        for (int b813 = 91; b813 < 114; b813++) {
            data[812] = (byte) b813; int target = 1985221204;
            if (sha1Prefix(data) == target) break;
        }
        for (int b814 = -101; b814 < -79; b814++) {
            data[813] = (byte) b814; int target = 40077700;
            if (sha1Prefix(data) == target) break;
        }
        // Index 814 tries 65 through 76, twelve values.
        for (int b815 = 65; b815 < 77; b815++) {
            data[814] = (byte) b815; int target = 401394625;
            if (sha1Prefix(data) == target) break;
        }
        for (int b816 = -65; b816 < -48; b816++) {
            data[815] = (byte) b816; int target = 2101725955;
            if (sha1Prefix(data) == target) break;
        }
        // Index 816 tries 20 through 36, seventeen values.
        for (int b817 = 20; b817 < 37; b817++) {
            data[816] = (byte) b817; int target = -1870424852;
            if (sha1Prefix(data) == target) break;
        }
        for (int b818 = 19; b818 < 36; b818++) {
            data[817] = (byte) b818; int target = 455269674;
            if (sha1Prefix(data) == target) break;
        }
        // Index 818 tries -29 through -9, twenty-one values.
        for (int b819 = -29; b819 < -8; b819++) {
            data[818] = (byte) b819; int target = 1174497196;
            if (sha1Prefix(data) == target) break;
        }
        for (int b820 = -26; b820 < -17; b820++) {
            data[819] = (byte) b820; int target = -263847754;
            if (sha1Prefix(data) == target) break;
        }
        // Index 820 tries 22 through 32, eleven values.
        for (int b821 = 22; b821 < 33; b821++) {
            data[820] = (byte) b821; int target = 352326907;
            if (sha1Prefix(data) == target) break;
        }
        for (int b822 = 62; b822 < 78; b822++) {
            data[821] = (byte) b822; int target = 404886208;
            if (sha1Prefix(data) == target) break;
        }
        // Index 822 tries 117 through 127, eleven values.
        for (int b823 = 117; b823 < 128; b823++) {
            data[822] = (byte) b823; int target = -1434810175;
            if (sha1Prefix(data) == target) break;
        }
        for (int b824 = 14; b824 < 33; b824++) {
            data[823] = (byte) b824; int target = -35904774;
            if (sha1Prefix(data) == target) break;
        }
        // Index 824 tries 23 through 39, seventeen values.
        for (int b825 = 23; b825 < 40; b825++) {
            data[824] = (byte) b825; int target = 347915795;
            if (sha1Prefix(data) == target) break;
        }
        for (int b826 = 40; b826 < 48; b826++) {
            data[825] = (byte) b826; int target = -207917947;
            if (sha1Prefix(data) == target) break;
        }
        // Index 826 tries 45 through 61, seventeen values.
        for (int b827 = 45; b827 < 62; b827++) {
            data[826] = (byte) b827; int target = 1325510358;
            if (sha1Prefix(data) == target) break;
        }
        for (int b828 = -119; b828 < -101; b828++) {
            data[827] = (byte) b828; int target = -870666558;
            if (sha1Prefix(data) == target) break;
        }
        // Index 828 tries -20 through 7, twenty-eight values crossing zero.
        for (int b829 = -20; b829 < 8; b829++) {
            data[828] = (byte) b829; int target = -1964136923;
            if (sha1Prefix(data) == target) break;
        }
        for (int b830 = 96; b830 < 104; b830++) {
            data[829] = (byte) b830; int target = -1351255964;
            if (sha1Prefix(data) == target) break;
        }
        // Index 830 tries 66 through 72, seven values.
        for (int b831 = 66; b831 < 73; b831++) {
            data[830] = (byte) b831; int target = 922378951;
            if (sha1Prefix(data) == target) break;
        }
        for (int b832 = -100; b832 < -83; b832++) {
            data[831] = (byte) b832; int target = -1749363521;
            if (sha1Prefix(data) == target) break;
        }
        // Index 832 tries 31 through 40, ten values.
        for (int b833 = 31; b833 < 41; b833++) {
            data[832] = (byte) b833; int target = 260804519;
            if (sha1Prefix(data) == target) break;
        }
        for (int b834 = -128; b834 < -122; b834++) {
            data[833] = (byte) b834; int target = 2041463084;
            if (sha1Prefix(data) == target) break;
        }
        // Index 834 tries -89 through -75, fifteen values.
        for (int b835 = -89; b835 < -74; b835++) {
            data[834] = (byte) b835; int target = -248853604;
            if (sha1Prefix(data) == target) break;
        }
        for (int b836 = 8; b836 < 18; b836++) {
            data[835] = (byte) b836; int target = 25939418;
            if (sha1Prefix(data) == target) break;
        }
        // Index 836 tries 97 through 119, twenty-three values.
        for (int b837 = 97; b837 < 120; b837++) {
            data[836] = (byte) b837; int target = 1253527548;
            if (sha1Prefix(data) == target) break;
        }
        for (int b838 = -80; b838 < -59; b838++) {
            data[837] = (byte) b838; int target = -1122522702;
            if (sha1Prefix(data) == target) break;
        }
        // Index 838 tries four values, -51 to -48.
        for (int b839 = -51; b839 < -47; b839++) {
            data[838] = (byte) b839; int target = 1316877669;
            if (sha1Prefix(data) == target) break;
        }
        for (int b840 = -123; b840 < -110; b840++) {
            data[839] = (byte) b840; int target = -1176269020;
            if (sha1Prefix(data) == target) break;
        }
        // Index 840 tries -114 through -99, sixteen values.
        for (int b841 = -114; b841 < -98; b841++) {
            data[840] = (byte) b841; int target = -281057015;
            if (sha1Prefix(data) == target) break;
        }
        for (int b842 = -32; b842 < -18; b842++) {
            data[841] = (byte) b842; int target = 488336088;
            if (sha1Prefix(data) == target) break;
        }
        // Index 842 tries 8 through 27, twenty values.
        for (int b843 = 8; b843 < 28; b843++) {
            data[842] = (byte) b843; int target = 225781203;
            if (sha1Prefix(data) == target) break;
        }
        for (int b844 = 16; b844 < 36; b844++) {
            data[843] = (byte) b844; int target = -1402515479;
            if (sha1Prefix(data) == target) break;
        }
        // Index 844 tries 112 through 122, eleven values.
        for (int b845 = 112; b845 < 123; b845++) {
            data[844] = (byte) b845; int target = -1341448658;
            if (sha1Prefix(data) == target) break;
        }
        for (int b846 = 77; b846 < 94; b846++) {
            data[845] = (byte) b846; int target = -23744028;
            if (sha1Prefix(data) == target) break;
        }
        // Index 846 tries -97 through -74, twenty-four values.
        for (int b847 = -97; b847 < -73; b847++) {
            data[846] = (byte) b847; int target = -982816438;
            if (sha1Prefix(data) == target) break;
        }
        for (int b848 = -122; b848 < -96; b848++) {
            data[847] = (byte) b848; int target = 148833705;
            if (sha1Prefix(data) == target) break;
        }
        // Index 848 tries 92 through 106, fifteen values.
        for (int b849 = 92; b849 < 107; b849++) {
            data[848] = (byte) b849; int target = 1760344844;
            if (sha1Prefix(data) == target) break;
        }
        for (int b850 = 15; b850 < 36; b850++) {
            data[849] = (byte) b850; int target = 168518964;
            if (sha1Prefix(data) == target) break;
        }
        // Index 850 tries only -110 and -109.
        for (int b851 = -110; b851 < -108; b851++) {
            data[850] = (byte) b851; int target = -1565646087;
            if (sha1Prefix(data) == target) break;
        }
        for (int b852 = 8; b852 < 32; b852++) {
            data[851] = (byte) b852; int target = 1021560267;
            if (sha1Prefix(data) == target) break;
        }
        // Index 852 tries 93 through 111, nineteen values.
        for (int b853 = 93; b853 < 112; b853++) {
            data[852] = (byte) b853; int target = -570211706;
            if (sha1Prefix(data) == target) break;
        }
        for (int b854 = -120; b854 < -109; b854++) {
            data[853] = (byte) b854; int target = 541584294;
            if (sha1Prefix(data) == target) break;
        }
        // Index 854 tries 2 through 7, six values.
        for (int b855 = 2; b855 < 8; b855++) {
            data[854] = (byte) b855; int target = -1351021912;
            if (sha1Prefix(data) == target) break;
        }
        // Index 855 tries -4 through 0, five values; zero is the last candidate, so a miss leaves
        // the byte at 0.
        for (int b856 = -4; b856 < 1; b856++) {
            data[855] = (byte) b856; int target = 2143039548;
            if (sha1Prefix(data) == target) break;
        }
        for (int b857 = -7; b857 < 15; b857++) {
            data[856] = (byte) b857; int target = -56323711;
            if (sha1Prefix(data) == target) break;
        }
        // Index 857 tries four values, 5 to 8.
        for (int b858 = 5; b858 < 9; b858++) {
            data[857] = (byte) b858; int target = 972822963;
            if (sha1Prefix(data) == target) break;
        }
        for (int b859 = 93; b859 < 120; b859++) {
            data[858] = (byte) b859; int target = -1992159638;
            if (sha1Prefix(data) == target) break;
        }
        // Index 859 tries 54 through 82, twenty-nine values.
        for (int b860 = 54; b860 < 83; b860++) {
            data[859] = (byte) b860; int target = 174903578;
            if (sha1Prefix(data) == target) break;
        }
        for (int b861 = 103; b861 < 128; b861++) {
            data[860] = (byte) b861; int target = 1678955813;
            if (sha1Prefix(data) == target) break;
        }
        // Index 861 tries 58 through 71, fourteen values.
        for (int b862 = 58; b862 < 72; b862++) {
            data[861] = (byte) b862; int target = -1346468281;
            if (sha1Prefix(data) == target) break;
        }
        for (int b863 = 56; b863 < 70; b863++) {
            data[862] = (byte) b863; int target = 1351908407;
            if (sha1Prefix(data) == target) break;
        }
        // Index 863 tries -109 through -98, twelve values.
        for (int b864 = -109; b864 < -97; b864++) {
            data[863] = (byte) b864; int target = 1975525245;
            if (sha1Prefix(data) == target) break;
        }
        for (int b865 = -51; b865 < -36; b865++) {
            data[864] = (byte) b865; int target = -1752396399;
            if (sha1Prefix(data) == target) break;
        }
        // Index 865 tries -2 through 3, six values.
        for (int b866 = -2; b866 < 4; b866++) {
            data[865] = (byte) b866; int target = 246129165;
            if (sha1Prefix(data) == target) break;
        }
        for (int b867 = -111; b867 < -90; b867++) {
            data[866] = (byte) b867; int target = -1689269026;
            if (sha1Prefix(data) == target) break;
        }
        // Index 867 tries -63 through -38, twenty-six values.
        for (int b868 = -63; b868 < -37; b868++) {
            data[867] = (byte) b868; int target = 215260244;
            if (sha1Prefix(data) == target) break;
        }
        for (int b869 = 32; b869 < 54; b869++) {
            data[868] = (byte) b869; int target = 403175121;
            if (sha1Prefix(data) == target) break;
        }
        // Index 869 tries -17 through -4, fourteen values.
        for (int b870 = -17; b870 < -3; b870++) {
            data[869] = (byte) b870; int target = -1846552373;
            if (sha1Prefix(data) == target) break;
        }
        for (int b871 = 52; b871 < 58; b871++) {
            data[870] = (byte) b871; int target = -265976546;
            if (sha1Prefix(data) == target) break;
        }
        // Index 871 tries -107 through -95, thirteen values.
        for (int b872 = -107; b872 < -94; b872++) {
            data[871] = (byte) b872; int target = -1353716267;
            if (sha1Prefix(data) == target) break;
        }
        for (int b873 = -103; b873 < -80; b873++) {
            data[872] = (byte) b873; int target = -1645958808;
            if (sha1Prefix(data) == target) break;
        }
        // Index 873 tries -128 through -116, thirteen values.
        for (int b874 = -128; b874 < -115; b874++) {
            data[873] = (byte) b874; int target = 1729689829;
            if (sha1Prefix(data) == target) break;
        }
        for (int b875 = 102; b875 < 125; b875++) {
            data[874] = (byte) b875; int target = 253672124;
            if (sha1Prefix(data) == target) break;
        }
        // Index 875 tries -30 through -10, twenty-one values.
        for (int b876 = -30; b876 < -9; b876++) {
            data[875] = (byte) b876; int target = 1151964982;
            if (sha1Prefix(data) == target) break;
        }
        for (int b877 = -97; b877 < -83; b877++) {
            data[876] = (byte) b877; int target = 739799281;
            if (sha1Prefix(data) == target) break;
        }
        // Index 877 tries 61 through 78, eighteen values.
        for (int b878 = 61; b878 < 79; b878++) {
            data[877] = (byte) b878; int target = -126342878;
            if (sha1Prefix(data) == target) break;
        }
        for (int b879 = -57; b879 < -50; b879++) {
            data[878] = (byte) b879; int target = 1061207216;
            if (sha1Prefix(data) == target) break;
        }
        // Index 879 tries 0 through 9, ten values; its first check rehashes the buffer exactly as
        // the previous loop left it.
        for (int b880 = 0; b880 < 10; b880++) {
            data[879] = (byte) b880; int target = -467532390;
            if (sha1Prefix(data) == target) break;
        }
        for (int b881 = -7; b881 < 23; b881++) {
            data[880] = (byte) b881; int target = 705311037;
            if (sha1Prefix(data) == target) break;
        }
        // Index 881 tries -12 through -1, twelve values.
        for (int b882 = -12; b882 < 0; b882++) {
            data[881] = (byte) b882; int target = 1868564616;
            if (sha1Prefix(data) == target) break;
        }
        for (int b883 = 39; b883 < 57; b883++) {
            data[882] = (byte) b883; int target = -219612954;
            if (sha1Prefix(data) == target) break;
        }
        // Index 883 tries -2 through 4, seven values.
        for (int b884 = -2; b884 < 5; b884++) {
            data[883] = (byte) b884; int target = 601822701;
            if (sha1Prefix(data) == target) break;
        }
        for (int b885 = 44; b885 < 55; b885++) {
            data[884] = (byte) b885; int target = -1521015337;
            if (sha1Prefix(data) == target) break;
        }
        for (int b886 = -49; b886 < -33; b886++) {
            data[885] = (byte) b886; int target = -490780771;
            if (sha1Prefix(data) == target) break;
        }
        // Index 886 tries only 41 and 42.
        for (int b887 = 41; b887 < 43; b887++) {
            data[886] = (byte) b887; int target = -309503301;
            if (sha1Prefix(data) == target) break;
        }
        for (int b888 = 6; b888 < 24; b888++) {
            data[887] = (byte) b888; int target = 204545851;
            if (sha1Prefix(data) == target) break;
        }
        // Index 888 tries only 46 and 47.
        for (int b889 = 46; b889 < 48; b889++) {
            data[888] = (byte) b889; int target = 794260681;
            if (sha1Prefix(data) == target) break;
        }
        for (int b890 = 40; b890 < 56; b890++) {
            data[889] = (byte) b890; int target = -895154751;
            if (sha1Prefix(data) == target) break;
        }
        // Index 890 tries -2 through 11, fourteen values.
        for (int b891 = -2; b891 < 12; b891++) {
            data[890] = (byte) b891; int target = 98266314;
            if (sha1Prefix(data) == target) break;
        }
        for (int b892 = -92; b892 < -77; b892++) {
            data[891] = (byte) b892; int target = 1366375817;
            if (sha1Prefix(data) == target) break;
        }
        // Index 892 tries -120 through -102, nineteen values.
        for (int b893 = -120; b893 < -101; b893++) {
            data[892] = (byte) b893; int target = 181732401;
            if (sha1Prefix(data) == target) break;
        }
        for (int b894 = 112; b894 < 128; b894++) {
            data[893] = (byte) b894; int target = -553963987;
            if (sha1Prefix(data) == target) break;
        }
        // Index 894 tries 26 through 43, eighteen values.
        for (int b895 = 26; b895 < 44; b895++) {
            data[894] = (byte) b895; int target = 2112259926;
            if (sha1Prefix(data) == target) break;
        }
        for (int b896 = -56; b896 < -43; b896++) {
            data[895] = (byte) b896; int target = 1348692442;
            if (sha1Prefix(data) == target) break;
        }
        // Index 896 tries -118 through -103, sixteen values.
        for (int b897 = -118; b897 < -102; b897++) {
            data[896] = (byte) b897; int target = 1896197358;
            if (sha1Prefix(data) == target) break;
        }
        for (int b898 = 85; b898 < 99; b898++) {
            data[897] = (byte) b898; int target = -2023403540;
            if (sha1Prefix(data) == target) break;
        }
        // Index 898 tries 25 through 39, fifteen values.
        for (int b899 = 25; b899 < 40; b899++) {
            data[898] = (byte) b899; int target = -1819398252;
            if (sha1Prefix(data) == target) break;
        }
        for (int b900 = -14; b900 < 5; b900++) {
            data[899] = (byte) b900; int target = -1835545284;
            if (sha1Prefix(data) == target) break;
        }
        // Index 900 tries only 36 and 37. Nine hundred settled bytes now precede the candidate,
        // and 226 zeros follow it.
        for (int b901 = 36; b901 < 38; b901++) {
            data[900] = (byte) b901; int target = -1986454394;
            if (sha1Prefix(data) == target) break;
        }
        // Index 901 tries 67 through 72, six values.
        for (int b902 = 67; b902 < 73; b902++) {
            data[901] = (byte) b902; int target = -1317939202;
            if (sha1Prefix(data) == target) break;
        }
        for (int b903 = 108; b903 < 127; b903++) {
            data[902] = (byte) b903; int target = 1676615865;
            if (sha1Prefix(data) == target) break;
        }
        // Index 903 tries -117 through -102, sixteen values.
        for (int b904 = -117; b904 < -101; b904++) {
            data[903] = (byte) b904; int target = -1820513948;
            if (sha1Prefix(data) == target) break;
        }
        for (int b905 = 30; b905 < 44; b905++) {
            data[904] = (byte) b905; int target = 1682621267;
            if (sha1Prefix(data) == target) break;
        }
        // Index 905 tries 61 through 74, fourteen values.
        for (int b906 = 61; b906 < 75; b906++) {
            data[905] = (byte) b906; int target = -613552302;
            if (sha1Prefix(data) == target) break;
        }
        for (int b907 = -19; b907 < -2; b907++) {
            data[906] = (byte) b907; int target = 1750646714;
            if (sha1Prefix(data) == target) break;
        }
        // Index 907 tries 87 through 103, seventeen values.
        for (int b908 = 87; b908 < 104; b908++) {
            data[907] = (byte) b908; int target = -354565314;
            if (sha1Prefix(data) == target) break;
        }
        for (int b909 = 86; b909 < 102; b909++) {
            data[908] = (byte) b909; int target = 948580756;
            if (sha1Prefix(data) == target) break;
        }
        // Index 909 tries 94 through 107, fourteen values.
        for (int b910 = 94; b910 < 108; b910++) {
            data[909] = (byte) b910; int target = 487809765;
            if (sha1Prefix(data) == target) break;
        }
        for (int b911 = -128; b911 < -105; b911++) {
            data[910] = (byte) b911; int target = -1147848738;
            if (sha1Prefix(data) == target) break;
        }
        // Index 911 tries -53 through -32, twenty-two values.
        for (int b912 = -53; b912 < -31; b912++) {
            data[911] = (byte) b912; int target = 407481851;
            if (sha1Prefix(data) == target) break;
        }
        for (int b913 = 81; b913 < 98; b913++) {
            data[912] = (byte) b913; int target = 417018385;
            if (sha1Prefix(data) == target) break;
        }
        // Index 913 tries 47 through 64, eighteen values.
        for (int b914 = 47; b914 < 65; b914++) {
            data[913] = (byte) b914; int target = 1069258630;
            if (sha1Prefix(data) == target) break;
        }
        for (int b915 = -71; b915 < -60; b915++) {
            data[914] = (byte) b915; int target = 305403738;
            if (sha1Prefix(data) == target) break;
        }
        // Index 915 tries -95 through -78, eighteen values.
        for (int b916 = -95; b916 < -77; b916++) {
            data[915] = (byte) b916; int target = 2018755251;
            if (sha1Prefix(data) == target) break;
        }
        for (int b917 = 86; b917 < 106; b917++) {
            data[916] = (byte) b917; int target = -1803655561;
            if (sha1Prefix(data) == target) break;
        }
        // Index 917 tries 81 through 106, twenty-six values.
        for (int b918 = 81; b918 < 107; b918++) {
            data[917] = (byte) b918; int target = -968167798;
            if (sha1Prefix(data) == target) break;
        }
        for (int b919 = -3; b919 < 26; b919++) {
            data[918] = (byte) b919; int target = 1344391391;
            if (sha1Prefix(data) == target) break;
        }
        // Index 919 tries 67 through 83, seventeen values.
        for (int b920 = 67; b920 < 84; b920++) {
            data[919] = (byte) b920; int target = 373664111;
            if (sha1Prefix(data) == target) break;
        }
        for (int b921 = 94; b921 < 115; b921++) {
            data[920] = (byte) b921; int target = 717564752;
            if (sha1Prefix(data) == target) break;
        }
        // Index 921 tries -65 through -44, twenty-two values.
        for (int b922 = -65; b922 < -43; b922++) {
            data[921] = (byte) b922; int target = 1694403026;
            if (sha1Prefix(data) == target) break;
        }
        for (int b923 = 20; b923 < 35; b923++) {
            data[922] = (byte) b923; int target = -67624296;
            if (sha1Prefix(data) == target) break;
        }
        // Index 923 tries -100 through -79, twenty-two values.
        for (int b924 = -100; b924 < -78; b924++) {
            data[923] = (byte) b924; int target = 1167345794;
            if (sha1Prefix(data) == target) break;
        }
        for (int b925 = 61; b925 < 80; b925++) {
            data[924] = (byte) b925; int target = 369416162;
            if (sha1Prefix(data) == target) break;
        }
        // Index 925 tries 84 through 109, twenty-six values.
        for (int b926 = 84; b926 < 110; b926++) {
            data[925] = (byte) b926; int target = -476191039;
            if (sha1Prefix(data) == target) break;
        }
        for (int b927 = -17; b927 < -1; b927++) {
            data[926] = (byte) b927; int target = -985383693;
            if (sha1Prefix(data) == target) break;
        }
        // Index 927 tries 59 through 80, twenty-two values.
        for (int b928 = 59; b928 < 81; b928++) {
            data[927] = (byte) b928; int target = 542734518;
            if (sha1Prefix(data) == target) break;
        }
        for (int b929 = -15; b929 < 15; b929++) {
            data[928] = (byte) b929; int target = 542734518;
            if (sha1Prefix(data) == target) break;
        }
        // Index 929 tries 54 through 66, thirteen values.
        for (int b930 = 54; b930 < 67; b930++) {
            data[929] = (byte) b930; int target = 2097174034;
            if (sha1Prefix(data) == target) break;
        }
        for (int b931 = -84; b931 < -71; b931++) {
            data[930] = (byte) b931; int target = 1231723425;
            if (sha1Prefix(data) == target) break;
        }
        // Index 931 tries 6 through 27, twenty-two values.
        for (int b932 = 6; b932 < 28; b932++) {
            data[931] = (byte) b932; int target = 1679899269;
            if (sha1Prefix(data) == target) break;
        }
        for (int b933 = -106; b933 < -96; b933++) {
            data[932] = (byte) b933; int target = 588687130;
            if (sha1Prefix(data) == target) break;
        }
        // Index 933 tries -92 through -78, fifteen values.
        for (int b934 = -92; b934 < -77; b934++) {
            data[933] = (byte) b934; int target = -996242202;
            if (sha1Prefix(data) == target) break;
        }
        for (int b935 = -128; b935 < -122; b935++) {
            data[934] = (byte) b935; int target = 165323023;
            if (sha1Prefix(data) == target) break;
        }
        // Index 935 tries -99 through -83, seventeen values.
        for (int b936 = -99; b936 < -82; b936++) {
            data[935] = (byte) b936; int target = 682313816;
            if (sha1Prefix(data) == target) break;
        }
        for (int b937 = -60; b937 < -34; b937++) {
            data[936] = (byte) b937; int target = 1343203480;
            if (sha1Prefix(data) == target) break;
        }
        // Index 937 tries -55 through -46, ten values.
        for (int b938 = -55; b938 < -45; b938++) {
            data[937] = (byte) b938; int target = 265560528;
            if (sha1Prefix(data) == target) break;
        }
        for (int b939 = 12; b939 < 36; b939++) {
            data[938] = (byte) b939; int target = 1647471849;
            if (sha1Prefix(data) == target) break;
        }
        // Index 939 tries -128 through -117, twelve values.
        for (int b940 = -128; b940 < -116; b940++) {
            data[939] = (byte) b940; int target = 1891521479;
            if (sha1Prefix(data) == target) break;
        }
        for (int b941 = 94; b941 < 122; b941++) {
            data[940] = (byte) b941; int target = -1958790658;
            if (sha1Prefix(data) == target) break;
        }
        // Index 941 tries 13 through 27, fifteen values.
        for (int b942 = 13; b942 < 28; b942++) {
            data[941] = (byte) b942; int target = 42502089;
            if (sha1Prefix(data) == target) break;
        }
        for (int b943 = 98; b943 < 106; b943++) {
            data[942] = (byte) b943; int target = -55437434;
            if (sha1Prefix(data) == target) break;
        }
        // Index 943 tries -33 through -12, twenty-two values.
        for (int b944 = -33; b944 < -11; b944++) {
            data[943] = (byte) b944; int target = -1182858057;
            if (sha1Prefix(data) == target) break;
        }
        for (int b945 = -128; b945 < -113; b945++) {
            data[944] = (byte) b945; int target = 266958723;
            if (sha1Prefix(data) == target) break;
        }
        // Index 945 tries -76 through -62, fifteen values.
        for (int b946 = -76; b946 < -61; b946++) {
            data[945] = (byte) b946; int target = -722688724;
            if (sha1Prefix(data) == target) break;
        }
        for (int b947 = -123; b947 < -107; b947++) {
            data[946] = (byte) b947; int target = -1650877084;
            if (sha1Prefix(data) == target) break;
        }
        // Index 947 tries -81 through -77, five values.
        for (int b948 = -81; b948 < -76; b948++) {
            data[947] = (byte) b948; int target = 1175440096;
            if (sha1Prefix(data) == target) break;
        }
        for (int b949 = 47; b949 < 63; b949++) {
            data[948] = (byte) b949; int target = 1211865412;
            if (sha1Prefix(data) == target) break;
        }
        // Index 949 tries -89 through -72, eighteen values.
        for (int b950 = -89; b950 < -71; b950++) {
            data[949] = (byte) b950; int target = -89671467;
            if (sha1Prefix(data) == target) break;
        }
        for (int b951 = 50; b951 < 55; b951++) {
            data[950] = (byte) b951; int target = 796940699;
            if (sha1Prefix(data) == target) break;
        }
        // Index 951 tries 27 through 31, five values.
        for (int b952 = 27; b952 < 32; b952++) {
            data[951] = (byte) b952; int target = 1048626000;
            if (sha1Prefix(data) == target) break;
        }
        for (int b953 = -124; b953 < -106; b953++) {
            data[952] = (byte) b953; int target = 602969518;
            if (sha1Prefix(data) == target) break;
        }
        // Index 953 tries 8 through 29, twenty-two values.
        for (int b954 = 8; b954 < 30; b954++) {
            data[953] = (byte) b954; int target = -2114857161;
            if (sha1Prefix(data) == target) break;
        }
        for (int b955 = -97; b955 < -73; b955++) {
            data[954] = (byte) b955; int target = -1929082271;
            if (sha1Prefix(data) == target) break;
        }
        // Index 955 tries 88 through 102, fifteen values.
        for (int b956 = 88; b956 < 103; b956++) {
            data[955] = (byte) b956; int target = -1998515458;
            if (sha1Prefix(data) == target) break;
        }
        for (int b957 = 65; b957 < 84; b957++) {
            data[956] = (byte) b957; int target = -307171467;
            if (sha1Prefix(data) == target) break;
        }
        // Index 957 tries 78 through 92, fifteen values.
        for (int b958 = 78; b958 < 93; b958++) {
            data[957] = (byte) b958; int target = 1609816766;
            if (sha1Prefix(data) == target) break;
        }
        for (int b959 = -47; b959 < -25; b959++) {
            data[958] = (byte) b959; int target = 1750831293;
            if (sha1Prefix(data) == target) break;
        }
        // Index 959 tries -128 through -115, fourteen values.
        for (int b960 = -128; b960 < -114; b960++) {
            data[959] = (byte) b960; int target = 1147314016;
            if (sha1Prefix(data) == target) break;
        }
        for (int b961 = -117; b961 < -106; b961++) {
            data[960] = (byte) b961; int target = -2049008079;
            if (sha1Prefix(data) == target) break;
        }
        // Index 961 tries 27 through 41, fifteen values.
        for (int b962 = 27; b962 < 42; b962++) {
            data[961] = (byte) b962; int target = -2055022177;
            if (sha1Prefix(data) == target) break;
        }
        for (int b963 = 88; b963 < 96; b963++) {
            data[962] = (byte) b963; int target = -662096931;
            if (sha1Prefix(data) == target) break;
        }
        // Index 963 tries 61 through 79, nineteen values.
        for (int b964 = 61; b964 < 80; b964++) {
            data[963] = (byte) b964; int target = 1905681257;
            if (sha1Prefix(data) == target) break;
        }
        for (int b965 = -128; b965 < -122; b965++) {
            data[964] = (byte) b965; int target = -122385510;
            if (sha1Prefix(data) == target) break;
        }
        // Index 965 tries 64 through 69, six values.
        for (int b966 = 64; b966 < 70; b966++) {
            data[965] = (byte) b966; int target = 713095244;
            if (sha1Prefix(data) == target) break;
        }
        for (int b967 = 54; b967 < 81; b967++) {
            data[966] = (byte) b967; int target = 343887479;
            if (sha1Prefix(data) == target) break;
        }
        // Index 967 tries 89 through 100, twelve values.
        for (int b968 = 89; b968 < 101; b968++) {
            data[967] = (byte) b968; int target = -934699816;
            if (sha1Prefix(data) == target) break;
        }
        for (int b969 = -50; b969 < -33; b969++) {
            data[968] = (byte) b969; int target = 1859880654;
            if (sha1Prefix(data) == target) break;
        }
        // Index 969 tries -79 through -73, seven values.
        for (int b970 = -79; b970 < -72; b970++) {
            data[969] = (byte) b970; int target = 1208659962;
            if (sha1Prefix(data) == target) break;
        }
        for (int b971 = -112; b971 < -88; b971++) {
            data[970] = (byte) b971; int target = -1157278309;
            if (sha1Prefix(data) == target) break;
        }
        // Index 971 tries 106 through 113, eight values.
        for (int b972 = 106; b972 < 114; b972++) {
            data[971] = (byte) b972; int target = 2057018446;
            if (sha1Prefix(data) == target) break;
        }
        for (int b973 = 47; b973 < 66; b973++) {
            data[972] = (byte) b973; int target = 1946323171;
            if (sha1Prefix(data) == target) break;
        }
        // Index 973 tries 31 through 43, thirteen values.
        for (int b974 = 31; b974 < 44; b974++) {
            data[973] = (byte) b974; int target = 315444491;
            if (sha1Prefix(data) == target) break;
        }
        for (int b975 = -102; b975 < -78; b975++) {
            data[974] = (byte) b975; int target = -1020437335;
            if (sha1Prefix(data) == target) break;
        }
        // Index 975 tries -48 through -22, twenty-seven values.
        for (int b976 = -48; b976 < -21; b976++) {
            data[975] = (byte) b976; int target = -681046217;
            if (sha1Prefix(data) == target) break;
        }
        for (int b977 = 14; b977 < 27; b977++) {
            data[976] = (byte) b977; int target = -1140734951;
            if (sha1Prefix(data) == target) break;
        }
        // Index 977 tries only 126 and 127, the two largest bytes; a miss leaves 127.
        for (int b978 = 126; b978 < 128; b978++) {
            data[977] = (byte) b978; int target = -695207089;
            if (sha1Prefix(data) == target) break;
        }
        for (int b979 = 33; b979 < 57; b979++) {
            data[978] = (byte) b979; int target = -1343904248;
            if (sha1Prefix(data) == target) break;
        }
        // Index 979 tries -109 through -98, twelve values.
        for (int b980 = -109; b980 < -97; b980++) {
            data[979] = (byte) b980; int target = 1060536157;
            if (sha1Prefix(data) == target) break;
        }
        for (int b981 = -100; b981 < -78; b981++) {
            data[980] = (byte) b981; int target = 1064418901;
            if (sha1Prefix(data) == target) break;
        }
        // Index 981 tries -89 through -67, twenty-three values.
        for (int b982 = -89; b982 < -66; b982++) {
            data[981] = (byte) b982; int target = -114997289;
            if (sha1Prefix(data) == target) break;
        }
        for (int b983 = -126; b983 < -110; b983++) {
            data[982] = (byte) b983; int target = 2132033018;
            if (sha1Prefix(data) == target) break;
        }
        // Index 983 tries -120 through -110, eleven values.
        for (int b984 = -120; b984 < -109; b984++) {
            data[983] = (byte) b984; int target = 1908332252;
            if (sha1Prefix(data) == target) break;
        }
        for (int b985 = -118; b985 < -93; b985++) {
            data[984] = (byte) b985; int target = 1248092213;
            if (sha1Prefix(data) == target) break;
        }
        // Index 985 tries -101 through -88, fourteen values.
        for (int b986 = -101; b986 < -87; b986++) {
            data[985] = (byte) b986; int target = -2004407968;
            if (sha1Prefix(data) == target) break;
        }
        for (int b987 = 44; b987 < 57; b987++) {
            data[986] = (byte) b987; int target = -1441835292;
            if (sha1Prefix(data) == target) break;
        }
        // Index 987 tries 117 through 126, ten values.
        for (int b988 = 117; b988 < 127; b988++) {
            data[987] = (byte) b988; int target = -29927736;
            if (sha1Prefix(data) == target) break;
        }
        for (int b989 = -4; b989 < 22; b989++) {
            data[988] = (byte) b989; int target = -1700915337;
            if (sha1Prefix(data) == target) break;
        }
        // Index 989 tries three values, 94 to 96.
        for (int b990 = 94; b990 < 97; b990++) {
            data[989] = (byte) b990; int target = -1348812740;
            if (sha1Prefix(data) == target) break;
        }
        for (int b991 = 78; b991 < 86; b991++) {
            data[990] = (byte) b991; int target = 926200576;
            if (sha1Prefix(data) == target) break;
        }
        // Index 991 tries 30 through 44, fifteen values.
        for (int b992 = 30; b992 < 45; b992++) {
            data[991] = (byte) b992; int target = 551899560;
            if (sha1Prefix(data) == target) break;
        }
        for (int b993 = 110; b993 < 128; b993++) {
            data[992] = (byte) b993; int target = 247327259;
            if (sha1Prefix(data) == target) break;
        }
        // Index 993 tries -4 through 4, nine values centred on zero.
        for (int b994 = -4; b994 < 5; b994++) {
            data[993] = (byte) b994; int target = 1387813446;
            if (sha1Prefix(data) == target) break;
        }
        for (int b995 = -37; b995 < -24; b995++) {
            data[994] = (byte) b995; int target = -1033343086;
            if (sha1Prefix(data) == target) break;
        }
        // Index 995 tries 67 through 83, seventeen values.
        for (int b996 = 67; b996 < 84; b996++) {
            data[995] = (byte) b996; int target = 600631478;
            if (sha1Prefix(data) == target) break;
        }
        for (int b997 = 8; b997 < 37; b997++) {
            data[996] = (byte) b997; int target = -974784840;
            if (sha1Prefix(data) == target) break;
        }
        // Index 997 tries 20 through 29, ten values.
        for (int b998 = 20; b998 < 30; b998++) {
            data[997] = (byte) b998; int target = 546193108;
            if (sha1Prefix(data) == target) break;
        }
        for (int b999 = 4; b999 < 18; b999++) {
            data[998] = (byte) b999; int target = 166177650;
            if (sha1Prefix(data) == target) break;
        }
        // Index 999 tries -35 through -7, twenty-nine values. Only 127 zero bytes remain after the
        // candidate in the hash input.
        for (int b1000 = -35; b1000 < -6; b1000++) {
            data[999] = (byte) b1000; int target = 337193463;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1001 = -24; b1001 < -1; b1001++) {
            data[1000] = (byte) b1001; int target = -1076724585;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1001 tries -85 through -72, fourteen values.
        for (int b1002 = -85; b1002 < -71; b1002++) {
            data[1001] = (byte) b1002; int target = -2087383491;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1003 = -76; b1003 < -60; b1003++) {
            data[1002] = (byte) b1003; int target = 9325227;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1003 tries 80 through 89, ten values.
        for (int b1004 = 80; b1004 < 90; b1004++) {
            data[1003] = (byte) b1004; int target = 1286171225;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1005 = -65; b1005 < -60; b1005++) {
            data[1004] = (byte) b1005; int target = -1970676195;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1005 tries -74 through -68, seven values.
        for (int b1006 = -74; b1006 < -67; b1006++) {
            data[1005] = (byte) b1006; int target = 186167369;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1007 = 63; b1007 < 73; b1007++) {
            data[1006] = (byte) b1007; int target = 1714536538;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1007 tries -42 through -27, sixteen values.
        for (int b1008 = -42; b1008 < -26; b1008++) {
            data[1007] = (byte) b1008; int target = 1678246797;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1009 = 52; b1009 < 79; b1009++) {
            data[1008] = (byte) b1009; int target = 456711709;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1009 tries 36 through 46, eleven values.
        for (int b1010 = 36; b1010 < 47; b1010++) {
            data[1009] = (byte) b1010; int target = 2033472669;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1011 = 48; b1011 < 67; b1011++) {
            data[1010] = (byte) b1011; int target = -1272279598;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1011 tries -122 through -103, twenty values.
        for (int b1012 = -122; b1012 < -102; b1012++) {
            data[1011] = (byte) b1012; int target = 1233564269;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1013 = -127; b1013 < -104; b1013++) {
            data[1012] = (byte) b1013; int target = -641229652;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1013 tries 66 through 77, twelve values.
        for (int b1014 = 66; b1014 < 78; b1014++) {
            data[1013] = (byte) b1014; int target = -417931133;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1014 tries 47 through 57, eleven values; each for loop scopes its own counter, so
        // the name used here does not clash with the loop above.
        for (int b1014 = 47; b1014 < 58; b1014++) {
            data[1014] = (byte) b1014; int target = 1699905245;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1015 = -73; b1015 < -60; b1015++) {
            data[1015] = (byte) b1015; int target = 210610518;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1016 tries -124 through -98, twenty-seven values.
        for (int b1016 = -124; b1016 < -97; b1016++) {
            data[1016] = (byte) b1016; int target = 1682234997;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1017 = -10; b1017 < 2; b1017++) {
            data[1017] = (byte) b1017; int target = 743169046;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1018 tries 25 through 31, seven values.
        for (int b1018 = 25; b1018 < 32; b1018++) {
            data[1018] = (byte) b1018; int target = 948556605;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1019 = -40; b1019 < -21; b1019++) {
            data[1019] = (byte) b1019; int target = 1704843550;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1020 tries -92 through -75, eighteen values.
        for (int b1020 = -92; b1020 < -74; b1020++) {
            data[1020] = (byte) b1020; int target = 2040164164;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1021 = -41; b1021 < -29; b1021++) {
            data[1021] = (byte) b1021; int target = 1112155631;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1022 tries -103 through -85, nineteen values.
        for (int b1022 = -103; b1022 < -84; b1022++) {
            data[1022] = (byte) b1022; int target = -1029503324;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1023 = 71; b1023 < 92; b1023++) {
            data[1023] = (byte) b1023; int target = -1337516224;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1024 tries -60 through -46, fifteen values.
        for (int b1024 = -60; b1024 < -45; b1024++) {
            data[1024] = (byte) b1024; int target = 2116355638;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1025 = 83; b1025 < 103; b1025++) {
            data[1025] = (byte) b1025; int target = 358817228;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1026 tries -109 through -95, fifteen values.
        for (int b1026 = -109; b1026 < -94; b1026++) {
            data[1026] = (byte) b1026; int target = 466522112;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1027 = 37; b1027 < 51; b1027++) {
            data[1027] = (byte) b1027; int target = 1842378408;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1028 tries 11 through 36, twenty-six values.
        for (int b1028 = 11; b1028 < 37; b1028++) {
            data[1028] = (byte) b1028; int target = -1215605380;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1029 = 49; b1029 < 74; b1029++) {
            data[1029] = (byte) b1029; int target = 1391948003;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1030 tries -23 through -14, ten values.
        for (int b1030 = -23; b1030 < -13; b1030++) {
            data[1030] = (byte) b1030; int target = 1586807067;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1031 = 110; b1031 < 128; b1031++) {
            data[1031] = (byte) b1031; int target = 757649457;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1032 tries 115 through 123, nine values.
        for (int b1032 = 115; b1032 < 124; b1032++) {
            data[1032] = (byte) b1032; int target = 1718872847;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1033 = 72; b1033 < 89; b1033++) {
            data[1033] = (byte) b1033; int target = 839022718;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1034 tries -21 through -15, seven values.
        for (int b1034 = -21; b1034 < -14; b1034++) {
            data[1034] = (byte) b1034; int target = 453116235;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1035 tries only 41 and 42.
        for (int b1035 = 41; b1035 < 43; b1035++) {
            data[1035] = (byte) b1035; int target = 1878898812;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1036 = -42; b1036 < -28; b1036++) {
            data[1036] = (byte) b1036; int target = 719226712;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1037 tries 89 through 96, eight values.
        for (int b1037 = 89; b1037 < 97; b1037++) {
            data[1037] = (byte) b1037; int target = 1664327353;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1038 tries four values, 59 to 62.
        for (int b1038 = 59; b1038 < 63; b1038++) {
            data[1038] = (byte) b1038; int target = -774582266;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1039 = -127; b1039 < -111; b1039++) {
            data[1039] = (byte) b1039; int target = 664265932;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1040 tries -20 through -8, thirteen values.
        for (int b1040 = -20; b1040 < -7; b1040++) {
            data[1040] = (byte) b1040; int target = 1920971843;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1041 = -61; b1041 < -46; b1041++) {
            data[1041] = (byte) b1041; int target = -1355120503;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1042 tries -18 through 10, twenty-nine values.
        for (int b1042 = -18; b1042 < 11; b1042++) {
            data[1042] = (byte) b1042; int target = -415720892;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1043 = 71; b1043 < 84; b1043++) {
            data[1043] = (byte) b1043; int target = -1330789152;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1044 tries 69 through 83, fifteen values.
        for (int b1044 = 69; b1044 < 84; b1044++) {
            data[1044] = (byte) b1044; int target = 491457938;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1045 = 114; b1045 < 128; b1045++) {
            data[1045] = (byte) b1045; int target = 1196573716;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1046 tries 96 through 124, twenty-nine values.
        for (int b1046 = 96; b1046 < 125; b1046++) {
            data[1046] = (byte) b1046; int target = -385310410;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1047 = 70; b1047 < 85; b1047++) {
            data[1047] = (byte) b1047; int target = 1084278850;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1048 tries -122 through -102, twenty-one values.
        for (int b1048 = -122; b1048 < -101; b1048++) {
            data[1048] = (byte) b1048; int target = -2108680956;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1049 = -72; b1049 < -54; b1049++) {
            data[1049] = (byte) b1049; int target = -839867174;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1050 tries 86 through 106, twenty-one values.
        for (int b1050 = 86; b1050 < 107; b1050++) {
            data[1050] = (byte) b1050; int target = -1429790441;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1051 = 103; b1051 < 113; b1051++) {
            data[1051] = (byte) b1051; int target = -1440853900;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1052 tries 88 through 103, sixteen values.
        for (int b1052 = 88; b1052 < 104; b1052++) {
            data[1052] = (byte) b1052; int target = -1936400184;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1053 tries four values, 9 to 12.
        for (int b1053 = 9; b1053 < 13; b1053++) {
            data[1053] = (byte) b1053; int target = -235855609;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1054 = 79; b1054 < 86; b1054++) {
            data[1054] = (byte) b1054; int target = 1284490082;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1055 tries 30 through 35, six values.
        for (int b1055 = 30; b1055 < 36; b1055++) {
            data[1055] = (byte) b1055; int target = -1633180987;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1056 = 92; b1056 < 106; b1056++) {
            data[1056] = (byte) b1056; int target = -933276470;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1057 tries 83 through 92, ten values.
        for (int b1057 = 83; b1057 < 93; b1057++) {
            data[1057] = (byte) b1057; int target = -1762543979;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1058 = -8; b1058 < 10; b1058++) {
            data[1058] = (byte) b1058; int target = -263039199;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1059 tries 119 through 127, nine values.
        for (int b1059 = 119; b1059 < 128; b1059++) {
            data[1059] = (byte) b1059; int target = -196224478;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1060 = -29; b1060 < -14; b1060++) {
            data[1060] = (byte) b1060; int target = 700246996;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1061 tries 116 through 127, twelve values.
        for (int b1061 = 116; b1061 < 128; b1061++) {
            data[1061] = (byte) b1061; int target = 1768735321;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1062 = 120; b1062 < 128; b1062++) {
            data[1062] = (byte) b1062; int target = 1413097992;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1063 tries -128 through -120, nine values.
        for (int b1063 = -128; b1063 < -119; b1063++) {
            data[1063] = (byte) b1063; int target = 2023378046;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1064 tries four values, -115 to -112.
        for (int b1064 = -115; b1064 < -111; b1064++) {
            data[1064] = (byte) b1064; int target = -639366836;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1065 = -29; b1065 < -8; b1065++) {
            data[1065] = (byte) b1065; int target = 1490971467;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1066 tries -128 through -114, fifteen values.
        for (int b1066 = -128; b1066 < -113; b1066++) {
            data[1066] = (byte) b1066; int target = -1844114336;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1067 = 82; b1067 < 107; b1067++) {
            data[1067] = (byte) b1067; int target = -368667807;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1068 tries 52 through 69, eighteen values.
        for (int b1068 = 52; b1068 < 70; b1068++) {
            data[1068] = (byte) b1068; int target = -1076650774;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1069 = -94; b1069 < -85; b1069++) {
            data[1069] = (byte) b1069; int target = -949783537;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1070 tries -44 through -36, nine values.
        for (int b1070 = -44; b1070 < -35; b1070++) {
            data[1070] = (byte) b1070; int target = -1674538124;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1071 = -54; b1071 < -48; b1071++) {
            data[1071] = (byte) b1071; int target = -1787948306;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1072 tries 44 through 62, nineteen values.
        for (int b1072 = 44; b1072 < 63; b1072++) {
            data[1072] = (byte) b1072; int target = 452671704;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1073 = -79; b1073 < -69; b1073++) {
            data[1073] = (byte) b1073; int target = -1628962345;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1074 tries -71 through -56, sixteen values.
        for (int b1074 = -71; b1074 < -55; b1074++) {
            data[1074] = (byte) b1074; int target = -727289896;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1075 = 38; b1075 < 50; b1075++) {
            data[1075] = (byte) b1075; int target = 1109982464;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1076 tries 6 through 24, nineteen values.
        for (int b1076 = 6; b1076 < 25; b1076++) {
            data[1076] = (byte) b1076; int target = 1328126251;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1077 = -121; b1077 < -108; b1077++) {
            data[1077] = (byte) b1077; int target = 1940241831;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1078 tries -30 through -14, seventeen values.
        for (int b1078 = -30; b1078 < -13; b1078++) {
            data[1078] = (byte) b1078; int target = -2104868667;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1079 = 60; b1079 < 73; b1079++) {
            data[1079] = (byte) b1079; int target = -379897870;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1080 tries 2 through 21, twenty values.
        for (int b1080 = 2; b1080 < 22; b1080++) {
            data[1080] = (byte) b1080; int target = 1688411066;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1081 = 76; b1081 < 84; b1081++) {
            data[1081] = (byte) b1081; int target = 1708245282;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1082 tries three values, 98 to 100.
        for (int b1082 = 98; b1082 < 101; b1082++) {
            data[1082] = (byte) b1082; int target = -1358022797;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1083 = -10; b1083 < 14; b1083++) {
            data[1083] = (byte) b1083; int target = -1358022797;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1084 tries -70 through -53, eighteen values.
        for (int b1084 = -70; b1084 < -52; b1084++) {
            data[1084] = (byte) b1084; int target = 1351656386;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1085 = 102; b1085 < 111; b1085++) {
            data[1085] = (byte) b1085; int target = -351256321;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1086 tries 123 through 127, five values.
        for (int b1086 = 123; b1086 < 128; b1086++) {
            data[1086] = (byte) b1086; int target = 1081878196;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1087 = -2; b1087 < 21; b1087++) {
            data[1087] = (byte) b1087; int target = 94889427;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1088 tries 25 through 32, eight values.
        for (int b1088 = 25; b1088 < 33; b1088++) {
            data[1088] = (byte) b1088; int target = 1239597131;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1089 = 66; b1089 < 85; b1089++) {
            data[1089] = (byte) b1089; int target = 263335284;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1090 tries -88 through -75, fourteen values.
        for (int b1090 = -88; b1090 < -74; b1090++) {
            data[1090] = (byte) b1090; int target = -1850594387;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1091 = -128; b1091 < -118; b1091++) {
            data[1091] = (byte) b1091; int target = -749547575;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1092 tries 4 through 10, seven values.
        for (int b1092 = 4; b1092 < 11; b1092++) {
            data[1092] = (byte) b1092; int target = -1493496538;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1093 = -106; b1093 < -95; b1093++) {
            data[1093] = (byte) b1093; int target = -1941422960;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1094 tries 32 through 48, seventeen values.
        for (int b1094 = 32; b1094 < 49; b1094++) {
            data[1094] = (byte) b1094; int target = 1737054256;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1095 = 3; b1095 < 20; b1095++) {
            data[1095] = (byte) b1095; int target = 2143245512;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1096 tries 59 through 76, eighteen values.
        for (int b1096 = 59; b1096 < 77; b1096++) {
            data[1096] = (byte) b1096; int target = 1283254149;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1097 = 2; b1097 < 12; b1097++) {
            data[1097] = (byte) b1097; int target = -1912126928;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1098 tries 102 through 127, twenty-six values.
        for (int b1098 = 102; b1098 < 128; b1098++) {
            data[1098] = (byte) b1098; int target = -1282787214;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1099 = -42; b1099 < -37; b1099++) {
            data[1099] = (byte) b1099; int target = 1545910079;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1100 tries -9 through 11, twenty-one values; 26 zero bytes now follow the
        // candidate.
        for (int b1100 = -9; b1100 < 12; b1100++) {
            data[1100] = (byte) b1100; int target = 192568557;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1101 = -47; b1101 < -32; b1101++) {
            data[1101] = (byte) b1101; int target = -1070912662;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1102 tries -82 through -71, twelve values.
        for (int b1102 = -82; b1102 < -70; b1102++) {
            data[1102] = (byte) b1102; int target = 1370354634;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1103 = -46; b1103 < -22; b1103++) {
            data[1103] = (byte) b1103; int target = -2039476270;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1104 tries -26 through -7, twenty values.
        for (int b1104 = -26; b1104 < -6; b1104++) {
            data[1104] = (byte) b1104; int target = 1199162256;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1105 = 65; b1105 < 90; b1105++) {
            data[1105] = (byte) b1105; int target = -124356006;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1106 tries -89 through -77, thirteen values.
        for (int b1106 = -89; b1106 < -76; b1106++) {
            data[1106] = (byte) b1106; int target = -42018368;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1107 = -64; b1107 < -37; b1107++) {
            data[1107] = (byte) b1107; int target = -672199032;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1108 tries 20 through 50, thirty-one values.
        for (int b1108 = 20; b1108 < 51; b1108++) {
            data[1108] = (byte) b1108; int target = -360089344;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1109 = -40; b1109 < -26; b1109++) {
            data[1109] = (byte) b1109; int target = -309527324;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1110 tries -119 through -97, twenty-three values.
        for (int b1110 = -119; b1110 < -96; b1110++) {
            data[1110] = (byte) b1110; int target = -179837370;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1111 = -36; b1111 < -17; b1111++) {
            data[1111] = (byte) b1111; int target = 718147777;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1112 tries -83 through -71, thirteen values.
        for (int b1112 = -83; b1112 < -70; b1112++) {
            data[1112] = (byte) b1112; int target = -310319875;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1113 = -108; b1113 < -94; b1113++) {
            data[1113] = (byte) b1113; int target = 1450789657;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1114 tries 26 through 48, twenty-three values.
        for (int b1114 = 26; b1114 < 49; b1114++) {
            data[1114] = (byte) b1114; int target = -583153039;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1115 = -57; b1115 < -48; b1115++) {
            data[1115] = (byte) b1115; int target = 1291042077;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1116 tries -128 through -121, eight values.
        for (int b1116 = -128; b1116 < -120; b1116++) {
            data[1116] = (byte) b1116; int target = -2146139023;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1117 = -81; b1117 < -64; b1117++) {
            data[1117] = (byte) b1117; int target = 147633957;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1118 tries 57 through 68, twelve values.
        for (int b1118 = 57; b1118 < 69; b1118++) {
            data[1118] = (byte) b1118; int target = -1574777441;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1119 = 59; b1119 < 69; b1119++) {
            data[1119] = (byte) b1119; int target = 1860278456;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1120 tries 111 through 119, nine values.
        for (int b1120 = 111; b1120 < 120; b1120++) {
            data[1120] = (byte) b1120; int target = -481733854;
            if (sha1Prefix(data) == target) break;
        }
        for (int b1121 = -11; b1121 < 10; b1121++) {
            data[1121] = (byte) b1121; int target = 872823366;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1122 tries 116 through 125, ten values.
        for (int b1122 = 116; b1122 < 126; b1122++) {
            data[1122] = (byte) b1122; int target = 1689648977;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1123 tries only 82 and 83; a miss leaves 83.
        for (int b1123 = 82; b1123 < 84; b1123++) {
            data[1123] = (byte) b1123; int target = 39678010;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1124 tries 98 through 115, eighteen values; two zero bytes still follow the
        // candidate.
        for (int b1124 = 98; b1124 < 116; b1124++) {
            data[1124] = (byte) b1124; int target = 21788326;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1125 tries -95 through -65, thirty-one values; only data[1126] is still zero
        // during these checks.
        for (int b1125 = -95; b1125 < -64; b1125++) {
            data[1125] = (byte) b1125; int target = -832131371;
            if (sha1Prefix(data) == target) break;
        }
        // Index 1126 is the last slot of the 1127-byte array and tries -8 through 16, twenty-five
        // values. Here the digest input has no zeros left that are unset, so this is the one step
        // where the whole buffer is final apart from the candidate.
        for (int b1126 = -8; b1126 < 17; b1126++) {
            data[1126] = (byte) b1126; int target = -2098271718;
            if (sha1Prefix(data) == target) break;
        }
        // Returns the array that was filled in place; every call repeats the entire search and
        // allocates a new array, so callers that need the table more than once pay the full cost
        // each time.
        return data;
    }
}
