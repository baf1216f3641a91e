package com.solberix.mumonitor;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int clicked=0x7f050000;
        public static final int focused=0x7f050001;
        public static final int normal=0x7f050002;
    }
    public static final class drawable {
        public static final int all=0x7f020000;
        public static final int bk1=0x7f020001;
        public static final int boss1=0x7f020002;
        public static final int da1=0x7f020003;
        public static final int dl1=0x7f020004;
        public static final int dl2=0x7f020005;
        public static final int dl3=0x7f020006;
        public static final int elf1=0x7f020007;
        public static final int exit=0x7f020008;
        public static final int ic_action_search=0x7f020009;
        public static final int ic_launcher=0x7f02000a;
        public static final int info=0x7f02000b;
        public static final int ip=0x7f02000c;
        public static final int mg1=0x7f02000d;
        public static final int mg2=0x7f02000e;
        public static final int mg3=0x7f02000f;
        public static final int mumini2=0x7f020010;
        public static final int munot=0x7f020011;
        public static final int notify=0x7f020012;
        public static final int offline3=0x7f020013;
        public static final int offline4=0x7f020014;
        public static final int port=0x7f020015;
        public static final int settings=0x7f020016;
        public static final int shine_color4=0x7f020017;
        public static final int sm1=0x7f020018;
        public static final int sound=0x7f020019;
        public static final int summ1=0x7f02001a;
        public static final int time=0x7f02001b;
    }
    public static final class id {
        public static final int buttonAdd=0x7f090007;
        public static final int buttonBottom=0x7f09001d;
        public static final int buttonBottomLeft=0x7f09001c;
        public static final int buttonBottomRight=0x7f09001e;
        public static final int buttonCancel=0x7f09001f;
        public static final int buttonLeft=0x7f09001a;
        public static final int buttonOk=0x7f090030;
        public static final int buttonRight=0x7f09001b;
        public static final int buttonTop=0x7f090018;
        public static final int buttonTopLeft=0x7f090017;
        public static final int buttonTopRight=0x7f090019;
        public static final int changesettings=0x7f090031;
        public static final int checkBox1=0x7f090023;
        public static final int checkBox2=0x7f090021;
        public static final int checkBox3=0x7f090022;
        public static final int datax=0x7f090028;
        public static final int home_as_up=0x7f090034;
        public static final int iconn=0x7f09000b;
        public static final int inff=0x7f09000d;
        public static final int info_text=0x7f090000;
        public static final int ipip=0x7f090009;
        public static final int ipname=0x7f090008;
        public static final int layoutIP=0x7f090005;
        public static final int legal_text=0x7f090001;
        public static final int linearLayout1=0x7f090020;
        public static final int listIP=0x7f090006;
        public static final int listview=0x7f090004;
        public static final int listview22=0x7f090024;
        public static final int listview33=0x7f090025;
        public static final int mainLayListItem=0x7f09000a;
        public static final int main_menu_2=0x7f090037;
        public static final int namex=0x7f090027;
        public static final int notifyInfo=0x7f090011;
        public static final int notifyPC=0x7f090012;
        public static final int notifyPid=0x7f090014;
        public static final int notifyServer=0x7f090015;
        public static final int notifyStatus=0x7f090013;
        public static final int notifyTime=0x7f090016;
        public static final int pidss=0x7f09000f;
        public static final int players=0x7f09000c;
        public static final int quitapp=0x7f090033;
        public static final int radioS1=0x7f090029;
        public static final int radioS2=0x7f09002a;
        public static final int radioS3=0x7f09002b;
        public static final int radioS4=0x7f09002c;
        public static final int radioS5=0x7f09002d;
        public static final int radioS6=0x7f09002e;
        public static final int radioS7=0x7f09002f;
        public static final int refreshLayout=0x7f090002;
        public static final int refreshTime=0x7f090003;
        public static final int serverss=0x7f090010;
        public static final int settingsiconn=0x7f090026;
        public static final int show_home=0x7f090035;
        public static final int show_title=0x7f090036;
        public static final int showabout=0x7f090032;
        public static final int statuss=0x7f09000e;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int ip_list=0x7f030002;
        public static final int ip_list_row=0x7f030003;
        public static final int listview_layout=0x7f030004;
        public static final int main=0x7f030005;
        public static final int notification=0x7f030006;
        public static final int partyfunctions=0x7f030007;
        public static final int popuplayout=0x7f030008;
        public static final int settings=0x7f030009;
        public static final int settingslist=0x7f03000a;
        public static final int soundfunctions=0x7f03000b;
    }
    public static final class menu {
        public static final int activity_main=0x7f080000;
        public static final int detail=0x7f080001;
        public static final int main=0x7f080002;
    }
    public static final class raw {
        public static final int info=0x7f040000;
        public static final int legal=0x7f040001;
        public static final int not1=0x7f040002;
        public static final int not2=0x7f040003;
        public static final int not3=0x7f040004;
        public static final int not4=0x7f040005;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060001;
        public static final int menu_settings=0x7f060002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
