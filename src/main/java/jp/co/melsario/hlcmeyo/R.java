package jp.co.melsario.hlcmeyo;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int img000=0x7f020001;
        public static final int img001=0x7f020002;
        public static final int img002=0x7f020003;
        public static final int img003=0x7f020004;
        public static final int img004=0x7f020005;
        public static final int img005=0x7f020006;
        public static final int img006=0x7f020007;
        public static final int img007=0x7f020008;
        public static final int img008=0x7f020009;
        public static final int img009=0x7f02000a;
        public static final int img010=0x7f02000b;
        public static final int img011=0x7f02000c;
        public static final int img012=0x7f02000d;
        public static final int img013=0x7f02000e;
        public static final int img014=0x7f02000f;
        public static final int img015=0x7f020010;
    }
    public static final class raw {
        public static final int snd000=0x7f030000;
        public static final int snd001=0x7f030001;
        public static final int snd002=0x7f030002;
        public static final int snd003=0x7f030003;
        public static final int snd004=0x7f030004;
        public static final int snd005=0x7f030005;
        public static final int snd006=0x7f030006;
        public static final int snd007=0x7f030007;
        public static final int snd008=0x7f030008;
        public static final int snd009=0x7f030009;
        public static final int snd010=0x7f03000a;
        public static final int snd011=0x7f03000b;
        public static final int snd012=0x7f03000c;
        public static final int snd013=0x7f03000d;
        public static final int snd014=0x7f03000e;
        public static final int snd015=0x7f03000f;
        public static final int snd016=0x7f030010;
        public static final int snd017=0x7f030011;
        public static final int snd018=0x7f030012;
        public static final int snd019=0x7f030013;
        public static final int snd020=0x7f030014;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int e1=0x7f040017;
        public static final int e2=0x7f040018;
        public static final int e3=0x7f040019;
        public static final int e4=0x7f04001a;
        public static final int game1=0x7f040014;
        public static final int game2=0x7f040015;
        public static final int game3=0x7f040016;
        public static final int k1=0x7f04000e;
        public static final int k2=0x7f04000f;
        public static final int k3=0x7f040010;
        public static final int k4=0x7f040011;
        public static final int k5=0x7f040012;
        public static final int k6=0x7f040013;
        public static final int lang=0x7f040000;
        public static final int opt1=0x7f040007;
        public static final int opt2=0x7f040008;
        public static final int opt3=0x7f040009;
        public static final int opt4=0x7f04000a;
        public static final int opt5=0x7f04000b;
        public static final int opt6=0x7f04000c;
        public static final int opt7=0x7f04000d;
        public static final int tai1=0x7f040002;
        public static final int tai2=0x7f040003;
        public static final int tai3=0x7f040004;
        public static final int tai4=0x7f040005;
        public static final int tai5=0x7f040006;
    }
}
