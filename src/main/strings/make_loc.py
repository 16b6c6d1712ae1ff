#!/usr/bin/env python3
"""Builds the string tables <lang>.loc from <lang>.txt (usage: make_loc.py SRC_DIR OUT_DIR).

A .txt line is INDEX<TAB>text (\\n in the text is a newline); '#' lines and blank lines are
skipped. The .loc layout is what unnamed.ResourceStrings.readTable reads: int count and that
many strings; int 0 (no key/text pairs); int 0 (no grouped parts); two strings; seven chars,
the third the decimal point; two strings, the last empty. Strings are in DataOutput.writeUTF form.
"""
import os
import struct
import sys

LANGS = ["de", "en", "es", "fr", "it"]


def utf(s):
    """Java modified UTF-8 with its 2-byte length, as DataOutput.writeUTF writes it."""
    out = bytearray()
    units = s.encode("utf-16-be")
    for i in range(0, len(units), 2):
        c = units[i] << 8 | units[i + 1]
        if 0 < c < 0x80:
            out.append(c)
        elif c < 0x800:
            out += bytes([0xC0 | c >> 6, 0x80 | c & 0x3F])
        else:
            out += bytes([0xE0 | c >> 12, 0x80 | c >> 6 & 0x3F, 0x80 | c & 0x3F])
    return struct.pack(">H", len(out)) + out


def table(path):
    entries = {}
    with open(path, encoding="utf-8") as f:
        for n, line in enumerate(f, 1):
            line = line.rstrip("\n")
            if not line.strip() or line.startswith("#"):
                continue
            index, _, text = line.partition("\t")
            if int(index) in entries:
                sys.exit(f"{path}:{n}: index {index} given twice")
            entries[int(index)] = text.replace("\\n", "\n")
    return [entries.get(i, "") for i in range(max(entries) + 1)]


def main(src, out):
    os.makedirs(out, exist_ok=True)
    counts = set()
    for lang in LANGS:
        strings = table(f"{src}/{lang}.txt")
        counts.add(len(strings))
        data = struct.pack(">i", len(strings)) + b"".join(utf(s) for s in strings)
        data += struct.pack(">ii", 0, 0) + utf(lang) + utf("")
        chars = "  " + ("." if lang == "en" else ",") + "    "
        data += b"".join(struct.pack(">H", ord(c)) for c in chars) + utf("") + utf("")
        with open(f"{out}/{lang}.loc", "wb") as f:
            f.write(data)
    if len(counts) != 1:
        sys.exit(f"the tables differ in length: {sorted(counts)}")


if __name__ == "__main__":
    main(sys.argv[1], sys.argv[2])
