/*
 * Fills the app-wide String array MathApp.K with the text the app reads by numeric index. This
 * covers dialog titles, messages, menu and option labels, topic names, short keys and HTML or
 * sentence fragments. The single static method writes each index from 0 through 960 once, in
 * ascending order and with no gaps, so each text is identified only by its position. The class
 * keeps no state of its own; MathApp.K is the only shared state, and it must already exist with at
 * least 961 elements when the method runs. A slot read before the first call does not yet hold the
 * text assigned here.
 */
package com.evvalio.app;

import android.os.Environment;

/**
 * Declared abstract and given no instance members, so it is not meant to be created with new. Its
 * one use is the static call to loadStrings, which has no access modifier, so only classes in
 * com.evvalio.app can reach it.
 */
public abstract class StringTable {
	// Fills the shared MathApp.K table with the UI texts, indexed by position.
	static void loadStrings() {
		// The embedded \n splits this message into two lines. The uppercase option names inside it
		// are plain words in this literal and are not linked to the label slots further down, so
		// renaming a menu entry elsewhere leaves this text unchanged.
		MathApp.K[0] = "Please use INSERT DRAWING from sidebar LINE&MATRIX OPTIONS to insert drawing.\nYou can delete drawing canvas using DELETE_LINE option from LINE&MATRIX OPTIONS sidebar";
		MathApp.K[1] = "Result";
		MathApp.K[2] = "OK";
		MathApp.K[3] = "Nothing to Save.";
		MathApp.K[4] = "Equation Backup Successfully Completed.";
		MathApp.K[5] = "Failed to Save File";
		MathApp.K[6] = "Shapes Backup Successfully Completed.";
		// Slots 16 to 18 hold HTML fragments instead of whole sentences, as do slots 7 to 12. Slot
		// 9 opens a red FONT tag and a bold tag, 10 closes them before its own text, and 12 closes
		// and reopens tags around a folder name. The markup only balances once neighbouring pieces
		// are joined with content between them, so changing a tag in one slot means checking the
		// slots that open or close it.
		MathApp.K[7] = "<B>Backup:</B> Export all saved Equation to a single file for backup.<BR>";
		MathApp.K[8] = " All saved equation will be written to file<BR> ";
		MathApp.K[9] = "<FONT COLOR=RED><B>";
		MathApp.K[10] = "</FONT></B><BR>All saved shapes will be written to file<BR>";
		// Slots 20 to 22 are sentence pieces whose edge spaces belong to the text: 'File ', ' and
		// ', ' already exists. Overwrite?'. Joined in order with a name after 20 and after 21,
		// they read as one sentence. Trimming the spaces would run the words into the names.
		MathApp.K[11] = "<FONT COLOR=RED><B>";
		MathApp.K[12] = "</B><BR></FONT> in sdcard folder <FONT COLOR=RED>/mathnotes/maths</FONT><BR><BR>";
		MathApp.K[13] = "<B>Import:</B> Import Equation saved earlier using Backup Options.<BR>";
		MathApp.K[14] = "Import will keep the existing equation/shapes in the app and add new equation/shapes from files<BR>";
		MathApp.K[15] = "<FONT COLOR=RED><B>";
		MathApp.K[16] = "<BR>";
		MathApp.K[17] = "</B><BR></FONT> from sdcard folder <FONT COLOR=RED>/mathnotes/maths";
		MathApp.K[18] = "</FONT><BR>";
		MathApp.K[19] = "Duplicate Equation/Shapes will not be imported again.";
		MathApp.K[20] = "File ";
		MathApp.K[21] = " and ";
		MathApp.K[22] = " already exists. Overwrite?";
		MathApp.K[23] = "File Exists";
		MathApp.K[24] = "OK";
		MathApp.K[25] = "Cancel";
		// Slots 26 to 28 are count labels; 27 and 28 begin with a space so each label is separated
		// from the number before it. For example, joining 26, the number 5, 27, the number 0, 28
		// and the number 2 gives 'Equations Completed. Total: 5 Failed Parse Error: 0 Duplicates
		// Ignored: 2'.
		MathApp.K[26] = "Equations Completed. Total: ";
		MathApp.K[27] = " Failed Parse Error: ";
		MathApp.K[28] = " Duplicates Ignored: ";
		// Slots 29, 30, 32 and 33 are pieces around a file name. 29 and 32 end with a space and 30
		// and 33 begin with one, and 33 spells out the sdcard folder path as part of its literal.
		MathApp.K[29] = "Please check if file ";
		MathApp.K[30] = " is present in sdcard. Failed to import ";
		MathApp.K[31] = "Successfully Imported Saved Shapes.";
		MathApp.K[32] = "Please check if file ";
		MathApp.K[33] = " is present in sdcard folder /mathnotes/maths/. Failed to import ";
		MathApp.K[34] = "Logging In";
		MathApp.K[35] = "Please wait...";
		MathApp.K[36] = "Login Failed";
		MathApp.K[37] = "Incorrect Credentials";
		// Slots 38 and 39 hold short identifier-style words, not sentences. The same two words are
		// written again at 271 and 272. Each slot is an independent element, so editing one copy
		// leaves the other as it was.
		MathApp.K[38] = "regId";
		MathApp.K[39] = "appVersion";
		// QNA
		MathApp.K[40] = "Write New Equation";
		MathApp.K[41] = "Q&A";
		MathApp.K[42] = "Ask a Question";
		MathApp.K[43] = "Home";
		MathApp.K[44] = "none";
		MathApp.K[45] = "All Topics";
		MathApp.K[46] = "Saved: ";
		// Slot 47 is the bare word and 48 the same word followed by a colon and a space. Text
		// placed directly after 48 is therefore already separated from it.
		MathApp.K[47] = "Formula";
		MathApp.K[48] = "Formula: ";
		// Slots 49 to 51 hold the words 'crop' and 'true' and a message about the crop action. The
		// identical trio is written again at 115 to 117, so each copy must be edited on its own.
		MathApp.K[49] = "crop";
		MathApp.K[50] = "true";
		MathApp.K[51] = "your device doesn't support the crop action!";

		MathApp.K[52] = "Submit New Question";
		MathApp.K[53] = "Add as Answer";
		MathApp.K[54] = "Add as Comment";
		MathApp.K[55] = "Add as Comment";
		MathApp.K[56] = "Submit";
		// The three-letter text in slot 57 is also written at 329, 358, 702, 704, 840 and 845.
		// These are separate array elements, so changing one does not change the rest.
		MathApp.K[57] = "PRK";
		MathApp.K[58] = "FILE NAME ";
		// Slots 57 to 61 and 704 to 708 hold the same five texts in the same order. Slot 58's
		// trailing space and the two image-error messages are repeated exactly in the second
		// group.
		MathApp.K[59] = "tmp1";
		MathApp.K[60] = "Could not open image. Please retry";
		MathApp.K[61] = "Try with a smaller image. No memory to decode";
		// The sign-in title and message at 64 and 65 reappear unchanged at 303 to 306 and, with
		// the title only, at 851. Slot 104 carries its own wording, so the copies are not
		// interchangeable by text.
		MathApp.K[62] = "Sign In";
		MathApp.K[63] = "Home";
		MathApp.K[64] = "Sign In Needed";
		MathApp.K[65] = "You Must Sign In to use this feature";
		MathApp.K[66] = "Sort by Date Modified";
		MathApp.K[67] = "Sort by Date Created";
		MathApp.K[68] = "Show All Equation";
		MathApp.K[69] = "Show Default";
		MathApp.K[70] = "Information";
		MathApp.K[71] = "Showing all in one go will take some time. Press OK and wait.";
		// The trio 'Choose Topic' followed by two 'Enter Topic Name' texts occurs at 72 to 74, 75
		// to 77, 97 to 99, 530 to 532, 536 to 538 and 928 to 930. Slots 92 and 93 hold the last
		// two words only. Each trio is its own set of slots, so a wording change has to be made in
		// every copy that should change.
		MathApp.K[72] = "Choose Topic";
		MathApp.K[73] = "Enter Topic Name";
		MathApp.K[74] = "Enter Topic Name";

		MathApp.K[75] = "Choose Topic";
		MathApp.K[76] = "Enter Topic Name";
		MathApp.K[77] = "Enter Topic Name";
		MathApp.K[78] = "Show Everyone Posts";
		MathApp.K[79] = "Selected Topic: ";
		MathApp.K[80] = "Show all answers/comments";
		MathApp.K[81] = "Sort by Question ID";
		MathApp.K[82] = "Go To Question ID:";
		MathApp.K[83] = "Go To Question ID";
		MathApp.K[84] = "Show All Questions";
		MathApp.K[85] = "Shows post from User: ";
		MathApp.K[86] = "Clear Show Bookmarks only";
		MathApp.K[87] = "Invalid Question ID selected";

		MathApp.K[88] = "Enter full or part of user name";
		MathApp.K[89] = "Please specifiy at least two characters";
		MathApp.K[90] = "Invalid Input ";
		MathApp.K[91] = "Notifications";
		MathApp.K[92] = "Enter Topic Name";
		MathApp.K[93] = "Enter Topic Name";

		
	
		// The three subject names at 94 to 96 are repeated in the same order at 533 to 535, and
		// slot 923 repeats the first one alone.
		MathApp.K[94] = "Maths";
		MathApp.K[95] = "Physics";
		MathApp.K[96] = "Chemistry";
		
		
		MathApp.K[97] = "Choose Topic";
		MathApp.K[98] = "Enter Topic Name";
		MathApp.K[99] = "Enter Topic Name";

		MathApp.K[100] = "Sign In";
		MathApp.K[101] = "Error";
		MathApp.K[102] = "Error Occurred while load form. Please try again later";
		MathApp.K[103] = "Sign In Needed";
		MathApp.K[104] = "Your must sign in to use this feature";
		// Slot 105 holds a complete web address for the forum help page, and 452 and 927 hold one
		// identical address for the editor help page. Scheme, host and page name are all inside
		// each literal, so moving the site means editing all three slots.
		MathApp.K[105] = "https://www.mathnotes.example/forumhelp.html";
		MathApp.K[106] = "Confirm Logout";
		MathApp.K[107] = "Do you want to logout?";
		MathApp.K[108] = "Splash";
		// Progress titles are each followed by 'Please wait...' in the next slot: 34 and 35, 109
		// and 110, 171 and 172, 341 and 342, 541 and 542, 910 and 911, 917 and 918, and 921 and
		// 922.
		MathApp.K[109] = "Saving";
		MathApp.K[110] = "Please wait...";
		MathApp.K[111] = "SUCCESS";
		MathApp.K[112] = "Failed";
		MathApp.K[113] = "Please retry after some time";
		MathApp.K[114] = "Profile picture updated";
		MathApp.K[115] = "crop";
		MathApp.K[116] = "true";
		MathApp.K[117] = "your device doesn't support the crop action!";
		// Slots 119 to 122 are two identical pairs of image-error messages, and the same pair also
		// sits at 60 and 61 and at 707 and 708. The no-memory text names the decode step as its
		// cause.
		MathApp.K[118] = "Use as profile";
		MathApp.K[119] = "Could not open image. Please retry";
		MathApp.K[120] = "Try with a smaller image. No memory to decode";

		MathApp.K[121] = "Could not open image. Please retry";
		MathApp.K[122] = "Try with a smaller image. No memory to decode";

		MathApp.K[123] = "Settings";
		MathApp.K[124] = "Profile Setting";
		MathApp.K[125] = "Profile Picture";
		MathApp.K[126] = "You can set a preferred profile picture to be displayed along with your post on forum. This will be publicly visible";
		MathApp.K[127] = "Save Profile Picture";
		MathApp.K[128] = "Nothing Selected";
		MathApp.K[129] = "Please tap on picture to select a new profile before saving profile pricture";

		MathApp.K[130] = "Editor Setting";
		MathApp.K[131] = "Default Font Size";
		MathApp.K[132] = "This parameter specific the default size of text when you use editor.";
		MathApp.K[133] = "Italic";
		MathApp.K[134] = "Normal";
		MathApp.K[135] = "Default Font Style";
		MathApp.K[136] = "This parameter specific the default text style. You should select Italic (if you write more maths) or normal (if you math works contain more text)";
		// The setting option pairs always put 'Disable' first and 'Enable' second: 137 and 138,
		// 141 and 142, 143 and 144, 153 and 154, and 157 and 158. Slots 133 and 134 pair 'Italic'
		// with 'Normal' in the same first-then-second layout.
		MathApp.K[137] = "Disable";
		MathApp.K[138] = "Enable";
		MathApp.K[139] = "Use Persian Numeral";
		MathApp.K[140] = "Enable this to use the persian numbers on front page.";
		MathApp.K[141] = "Disable";
		MathApp.K[142] = "Enable";
		MathApp.K[143] = "Disable";
		MathApp.K[144] = "Enable";
		MathApp.K[145] = "Wrap Text";
		MathApp.K[146] = "Enable this to use automatically wrap text when line width excess screen width.";
		MathApp.K[147] = "Wrap Math Equation";
		MathApp.K[148] = "Enable this to use automatically wrap text including math constructs when line width excess screen width.";
		MathApp.K[149] = "Save Editor Settings";
		MathApp.K[150] = "Success";
		MathApp.K[151] = "Setting Saved Successfully";
		MathApp.K[152] = "Forum Preferences";

		MathApp.K[153] = "Disable";
		MathApp.K[154] = "Enable";
		MathApp.K[155] = "Font Size for forum";
		MathApp.K[156] = "Enable this option to use same font size as editor default for viewing forum posts";
		MathApp.K[157] = "Disable";
		MathApp.K[158] = "Enable";
		MathApp.K[159] = "Start in Q&A Forum";
		MathApp.K[160] = "Enable this option to use start Home Screen in Q&A Forum";
		MathApp.K[161] = "Save Forum Preference";
		MathApp.K[162] = "Success";
		MathApp.K[163] = "Setting Saved Successfully";
		MathApp.K[164] = "Password";
		MathApp.K[165] = "Change Password";
		// The word at 166 is repeated at 177, and the 'Splash' word recurs at 108, 167 and 187.
		// Each occurrence is a separate slot with equal content.
		MathApp.K[166] = "changepasswd";
		MathApp.K[167] = "Splash";
		MathApp.K[168] = "Agree";
		MathApp.K[169] = "Disagree";
		// In Java the escape \\ inside quotes stands for one character, so this slot holds a
		// string of length 1 containing a single backslash.
		MathApp.K[170] = "\\";
		MathApp.K[171] = "Processing";
		MathApp.K[172] = "Please wait...";
		MathApp.K[173] = "Failed";
		MathApp.K[174] = "Username is already taken. Please select a different user name";
		MathApp.K[175] = "Failed";
		MathApp.K[176] = "Login Failed";
		MathApp.K[177] = "changepasswd";

		MathApp.K[178] = "New Password";
		MathApp.K[179] = "Change Password";
		MathApp.K[180] = "dummy";
		MathApp.K[181] = "Invalid Parameter";
		// This message only names the characters &, =, + and /; the class itself performs no check
		// of user names or passwords. The three 'Invalid Parameter' titles at 181, 183 and 185 are
		// each followed by their own message.
		MathApp.K[182] = "Please donot use &,=,+,/ characters in userName/password field.";
		MathApp.K[183] = "Invalid Parameter";
		MathApp.K[184] = "Please enter valid email id";
		MathApp.K[185] = "Invalid Parameter";
		MathApp.K[186] = "Password and re-entered passwords do not match";
		MathApp.K[187] = "Splash";
		// Slot 188 holds digits and a dot as plain String text, not a number. 189 is a prefix
		// ending in a space, and 190 is a complete label of its own.
		MathApp.K[188] = "2.220";
		MathApp.K[189] = "Version ";
		MathApp.K[190] = "Version 1.0";
		MathApp.K[191] = "Failed. Please try again. ";
		MathApp.K[192] = "check";
		MathApp.K[193] = "check";
		MathApp.K[194] = "Failed. Please try again.";
		MathApp.K[195] = "Failed please try again";
		MathApp.K[196] = "SUCCESS ";
		MathApp.K[197] = "Failed";
		MathApp.K[198] = "FAILED ";
		MathApp.K[199] = "DUMMY";
		MathApp.K[200] = "VO";

		MathApp.K[201] = "Failed. Please try again.";
		MathApp.K[202] = "Failed to update display. Please refresh";
		// Chemistry topic names fill slots 203 through 221, nineteen in all. The blank lines
		// between groups are only layout in the source and do not affect the numbering.
		MathApp.K[203] = "Atomic Structure";
		MathApp.K[204] = "States of Matter";
		MathApp.K[205] = "Thermodynamics";
		MathApp.K[206] = "Chemical Equilibrium";
		MathApp.K[207] = "Ionic Equilibrium";
		MathApp.K[208] = "Solid State";
		MathApp.K[209] = "Solutions";
		MathApp.K[210] = "Redox Reactions";
		MathApp.K[211] = "Electrochemistry";
		MathApp.K[212] = "Chemical Kinetics";
		MathApp.K[213] = "Surface Chemistry";
	
		MathApp.K[214] = "Periodic Table";
		MathApp.K[215] = "Chemical Bonding";
		MathApp.K[216] = "Hydrogen";
	
		MathApp.K[217] = "s Block Elements";
		MathApp.K[218] = "p Block Elements";
		MathApp.K[219] = "d and f Block Elements";
		MathApp.K[220] = "Organic Chemistry";
		MathApp.K[221] = "Stoichiometry";
	
		// Slots 222 to 225 are pieces of a brace-and-quote record text. 222 opens a brace, 223 and
		// 225 end with an opening single quote, and 224 and 225 start with ', ' as a field
		// separator.
		MathApp.K[222] = "MathFile{";
		MathApp.K[223] = "parent='";
		MathApp.K[224] = ", id=";
		MathApp.K[225] = ", topic='";

		// Maths topic names run from 'None' at 226 to 'Others' at 248, twenty-three slots. Slots
		// 249 and 250 both hold 'UNKNOWN', and the twelve physics topics follow at 251 to 262.
		MathApp.K[226] = "None";
		MathApp.K[227] = "Algebra";
		MathApp.K[228] = "Arithmetic";
		MathApp.K[229] = "Mensuration";
		MathApp.K[230] = "Matrices and Determinants";
		MathApp.K[231] = "Logarithms";
		MathApp.K[232] = "Permutation and Combination";
		MathApp.K[233] = "Trigonometry";
		MathApp.K[234] = "Coordinate Geometry";
		MathApp.K[235] = "Relation and Functions";
		MathApp.K[236] = "Limits";
		MathApp.K[237] = "Differentiation";
		MathApp.K[238] = "Integration";
		MathApp.K[239] = "Vector";
		MathApp.K[240] = "Probability and Statistics";
		MathApp.K[241] = "Set Theory";
		MathApp.K[242] = "Vector Calculus";
		MathApp.K[243] = "Logic";
		MathApp.K[244] = "Number Theory";
		MathApp.K[245] = "Differential Equation";
		MathApp.K[246] = "Operation Research";
		MathApp.K[247] = "Geometry";
		MathApp.K[248] = "Others";
		MathApp.K[249] = "UNKNOWN";

		MathApp.K[250] = "UNKNOWN";
		MathApp.K[251] = "Mechanics";
		MathApp.K[252] = "Heat and Theromdynamics";

		MathApp.K[253] = "Oscillation and Waves";
		MathApp.K[254] = "Properties of Matter";
		MathApp.K[255] = "Gravitation";

		MathApp.K[256] = "Electrostatics";
		MathApp.K[257] = "Electric Current and Circuits";
		MathApp.K[258] = "Magnetic Effect";
		MathApp.K[259] = "Optics";

		MathApp.K[260] = "Moderm Physics";
		MathApp.K[261] = "Semiconductors";
		MathApp.K[262] = "Communication of Signals";
		// Slot 263 ends with a colon and 264 with a colon and a space, so an identifier or item
		// can follow each one directly. 265 ends with a space before whatever is joined after it.
		MathApp.K[263] = "New Answers or Comments on Question ID:";
		MathApp.K[264] = "Your request solution on quiz is available: ";
		MathApp.K[265] = "Unknown Message ";

		MathApp.K[266] = "Message ";
		// 'ts=', ' message=' and ' type=' are key labels. The second and third begin with a space,
		// so joining them in order with values gives text such as 'ts=1 message=hi type=2', with
		// one space before each later key.
		MathApp.K[267] = "ts=";
		MathApp.K[268] = " message=";
		MathApp.K[269] = " type=";
		MathApp.K[270] = "GCMNotificationIntentService";
		MathApp.K[271] = "regId";
		MathApp.K[272] = "appVersion";
		MathApp.K[273] = "Device registered, registration ID=";
		MathApp.K[274] = "notif";
		MathApp.K[275] = "MathEditorChannel";
		MathApp.K[276] = " New Message(s)";
		MathApp.K[277] = "OK";
		MathApp.K[278] = "Cancel";
		// Slots 279 to 289 hold capitalised option words (WHITE, TRANSPARENT and NONE) that repeat
		// across several slots, each slot independent. Slot 284 is a sentence ending that starts
		// with a space.
		MathApp.K[279] = "WHITE";
		MathApp.K[280] = "WHITE";
		MathApp.K[281] = "TRANSPARENT";
		MathApp.K[282] = "WHITE";
		MathApp.K[283] = "TRANSPARENT";
		MathApp.K[284] = " already exists.";
		MathApp.K[285] = "NONE";
		MathApp.K[286] = "NONE";
		MathApp.K[287] = "WHITE";
		MathApp.K[288] = "WHITE";
		MathApp.K[289] = "TRANSPARENT";

		//Misc
		MathApp.K[290] = "Left Aligned";
		MathApp.K[291] = "left align numbers for square root";
		MathApp.K[292] = "Show Decimals";
		MathApp.K[293] = "Show decimal places for division";
		// Slot 294 ends with a newline so the following text starts on a new line. 295 ends with a
		// space before an inserted value, and 296 ends with a period and newline.
		MathApp.K[294] = "Image Scaling (0.0-3.0 - decimal)\n";
		MathApp.K[295] = "Screen resolution of this device is ";
		MathApp.K[296] = "dot per inch.\n";
		MathApp.K[297] = "Specify higher scaling factor to produce higher DPI image. Higher DPI image takes more memory and time to produce and are larger in size";
		MathApp.K[298] = "OK";
		MathApp.K[299] = "Cancel";
		MathApp.K[300] = "Image too big. Please crop and upload";
		MathApp.K[301] = "Enable Crop";
		MathApp.K[302] = "Disable Crop";

		MathApp.K[303] = "Sign In Needed";
		MathApp.K[304] = "You Must Sign In to use this feature";
		MathApp.K[305] = "Sign In Needed";
		MathApp.K[306] = "You Must Sign In to use this feature";
		MathApp.K[307] = "Answer: ";
		MathApp.K[308] = " by ";
		MathApp.K[309] = " on ";
		// Slot 310 opens a bold HTML tag after a leading space and 311 closes it. A count placed
		// between them is therefore shown in bold, and removing either slot's tag leaves the
		// markup unbalanced.
		MathApp.K[310] = " <B>Likes: ";
		MathApp.K[311] = "</B>";
		MathApp.K[312] = "Answered";
		MathApp.K[313] = " by ";
		MathApp.K[314] = "Commented";
		MathApp.K[315] = " by ";
		MathApp.K[316] = "Commented";

		MathApp.K[317] = " by ";
		MathApp.K[318] = "Reviewed";
		MathApp.K[319] = " by ";
		MathApp.K[320] = "Q.";
		MathApp.K[321] = " by ";
		MathApp.K[322] = "Q.";
		MathApp.K[323] = " by ";
		
		// These two slots are the plain and secure web scheme prefixes with their colon and two
		// slashes, written as separate texts.
		MathApp.K[324] = "http://";
		MathApp.K[325] = "https://";
		MathApp.K[326] = "Tap Here to go to Question ";
		MathApp.K[327] = " Comments ";
		MathApp.K[328] = " Answers";
		
		MathApp.K[329] = "PRK";
		MathApp.K[330] = "RETURN Y ";
		MathApp.K[331] = "Please confirm";
		MathApp.K[332] = "Do you wan to delete?";
		MathApp.K[333] = "Please enter plain text comments - you can also add hyperlinks such https://www.example.com";
		MathApp.K[334] = "Enter File Name";
		// The folder part is built by string concatenation each time loadStrings runs, taking the
		// standard pictures directory name from Android's Environment.DIRECTORY_PICTURES and
		// appending '/mathnotes.'. The same expression appears at 338, 688, 859, 862 and 936.
		MathApp.K[335] = "Failed to share. Please reopen last saved and retry or directly share the image saved in sdcard folder "+Environment.DIRECTORY_PICTURES+"/mathnotes.";
		MathApp.K[336] = "OK";
		// 'text/plain' is the standard MIME type for plain text; the same value is stored again at
		// 861.
		MathApp.K[337] = "text/plain";
		MathApp.K[338] = "Failed to share. Please reopen last saved and retry or directly share the image saved in sdcard folder "+Environment.DIRECTORY_PICTURES+"/mathnotes.";
		MathApp.K[339] = "OK";
		MathApp.K[340] = "ID ";
		MathApp.K[341] = "Downloading";
		MathApp.K[342] = "Please wait...";
		MathApp.K[343] = "Question Deleted from forum.";
		MathApp.K[344] = "Failed to download. Please retry";
		MathApp.K[345] = "Tap to view in forum";
		
		MathApp.K[346] = "CLOSE";
		MathApp.K[347] = "Already at last page";
		MathApp.K[348] = "Already at first page";
		MathApp.K[349] = "Prev Pg";
		MathApp.K[350] = "Zoom In";
		MathApp.K[351] = "Zoom Out";
		MathApp.K[352] = "Zoom 100%";
		MathApp.K[353] = "Fit Width";
		MathApp.K[354] = "Next Pg";
		MathApp.K[355] = "OK";
		MathApp.K[356] = "Cancel";
		
//Editor Canvas
		MathApp.K[357] = "Vertical Scrolling disabled. You can now work on drawing.";
		MathApp.K[358] = "PRK";
		MathApp.K[359] = "ERROR";
		// Slots 359 to 361 are short status texts; 360 reports the end of polyline drawing when
		// the polygon closes, and 361 is a single confirmation word.
		MathApp.K[360] = "Polygon Closed. Ending Polyline drawing";
		MathApp.K[361] = "DONE";
		MathApp.K[362] = "Other Drawings";
		MathApp.K[363] = "Duplicate Shape";
		MathApp.K[364] = "Insert Equation";
		MathApp.K[365] = "Insert Arc";
		MathApp.K[366] = "Add Axes";
		MathApp.K[367] = "Point Circle";
		MathApp.K[368] = "Sector";
		MathApp.K[369] = "Saved Shapes";

		MathApp.K[370] = "Insert line below";
		MathApp.K[371] = "Insert line above";
		MathApp.K[372] = "Delete line";
		MathApp.K[373] = "Copy line";
		MathApp.K[374] = "Duplicate line";
		MathApp.K[375] = "Insert Drawing";
		MathApp.K[376] = "Insert copied line";
		MathApp.K[377] = "Insert Page Break";
		MathApp.K[378] = "Exit Drawing mode";
	
		MathApp.K[379] = "DELETE ALL LINES";
		MathApp.K[380] = "Insert Plain Text";	
		
		//Table Selected
		MathApp.K[381] = "Insert row below";
		MathApp.K[382] = "Insert row above";
		MathApp.K[383] = "Delete row";
		MathApp.K[384] = "Insert column to the right";
		MathApp.K[385] = "Insert column to the left";
		MathApp.K[386] = "Delete columns";
		
		MathApp.K[387] = "Insert separator to the right";
		MathApp.K[388] = "Insert separator to the left";
		MathApp.K[389] = "Delete separator to the right";
		MathApp.K[390] = "Delete separator to the left";		
	MathApp.K[391] = "Forum";
	MathApp.K[392] = "Unsaved Changes";
	MathApp.K[393] = "Do you want to save this draft? You can resume editing from draft when you work on this question later";
	MathApp.K[394] = "Do you want to save these changes?";
	MathApp.K[395] = "Save";
	MathApp.K[396] = "Discard";
	
		MathApp.K[397] = "Use the following key on keyboard shown below to access symbols.";
		MathApp.K[398] = "Customizable Key Screen: Long Press on any key on this screen to customize symbols on this screen.\n";
		
		// The eight keyboard-group labels at 399 to 406 are repeated word for word at 443 to 450.
		// Only the introductory texts differ: 397 and 398 speak of a key and 'Long Press', while
		// 441 and 442 speak of tapping and 'Tap and hold'.
		MathApp.K[399] = "Greek Letter";
		MathApp.K[400] = "Most Common Symbols, like infinity, epsilon etc.\n";
		MathApp.K[401] = "Relational Symbols.";
		MathApp.K[402] = "Arrows";
		MathApp.K[403] = "Set Theory Symbols";
		MathApp.K[404] = "Miscellaneous Symbols - I";
		MathApp.K[405] = "Miscellaneous Symbols - II";
		MathApp.K[406] = "Accents and Large Operators";
		
		
		
		MathApp.K[407] = "Text Size";
		MathApp.K[408] = "Increase font size";
		MathApp.K[409] = "Decrease font size";
		
		MathApp.K[410] = "Text Font";
		MathApp.K[411] = "Calligraphy Font";
		MathApp.K[412] = "Set Notation Font";
		MathApp.K[413] = "Cursive Font";
		MathApp.K[414] = "Fraktur Font";
		MathApp.K[415] = "Default Text Font";
		
		MathApp.K[416] = "Text Style";
		MathApp.K[417] = "Disable Bold";
		MathApp.K[418] = "Set Bold (Vectors)";
		MathApp.K[419] = "Disable Italic (for plain text)";
		MathApp.K[420] = "Italic font (fot maths)";
		MathApp.K[421] = "Underline";
		MathApp.K[422] = "Bracket below";
		MathApp.K[423] = "Strike Thru";
		
		MathApp.K[424] = "Language Specific Fonts";
		MathApp.K[425] = "Hindi";
		MathApp.K[426] = "Bangla";
		MathApp.K[427] = "Oriya";
		MathApp.K[428] = "Gujarati";
		MathApp.K[429] = "Cyrillic";	
		
		MathApp.K[430] = "Background Color";
		MathApp.K[431] = "Text Colors";
		// Slots 432 to 439 list eight text colour names after the headings at 430 and 431. Slots
		// 400 and 444 end with a newline, unlike the other labels in their groups.
		MathApp.K[432] = "Black";
		MathApp.K[433] = "Red";
		MathApp.K[434] = "Blue";
		MathApp.K[435] = "Brown";
		MathApp.K[436] = "Turquoise";
		MathApp.K[437] = "Aqua";
		MathApp.K[438] = "White";
		MathApp.K[439] = "Yellow";
		
		MathApp.K[440] = "Information";
		MathApp.K[441] = "Tap the respective key on keyboard to access symbols";
		MathApp.K[442] = "Customizable Key Screen: Tap and hold on any key on this screen to customize symbols on this screen.\n";
		
		MathApp.K[443] = "Greek Letter";
		MathApp.K[444] = "Most Common Symbols, like infinity, epsilon etc.\n";
		MathApp.K[445] = "Relational Symbols.";
		MathApp.K[446] = "Arrows";
		MathApp.K[447] = "Set Theory Symbols";
		MathApp.K[448] = "Miscellaneous Symbols - I";
		MathApp.K[449] = "Miscellaneous Symbols - II";
		MathApp.K[450] = "Accents and Large Operators";
		MathApp.K[451] = "Drawing";
		MathApp.K[452] = "https://www.mathnotes.example/equationeditorhelp.html";
	
		MathApp.K[453] = "Please cursor inside matrix to perform this operation";
		MathApp.K[454] = "Insert New Matrix or Table";
		
		MathApp.K[455] = "Matrix";
		MathApp.K[456] = "Determinant";
		MathApp.K[457] = "Matrix with parentheses";
		MathApp.K[458] = "Insert Table";
		MathApp.K[459] = "Insert Borderless Table";
		
		MathApp.K[460] = "Closing Curly Brace";
		MathApp.K[461] = "Opening Curly Brace";		
		
		MathApp.K[462] = "Row Options on Existing Matrix or Table";
		MathApp.K[463] = "Column Options on Existing Matrix or Table";
		MathApp.K[464] = "Separator Optiopn";
	
		MathApp.K[465] = "Generated Table for Numbers";
		MathApp.K[466] = "Square Root";
		MathApp.K[467] = "Vedic Multiplication";
		MathApp.K[468] = "Long Multiplication";
		MathApp.K[469] = "Long Division";
	
		MathApp.K[470] = "Add Superscript";
		MathApp.K[471] = "Add Subscript";
		MathApp.K[472] = "Add Upper Limit (e.g. summation, integral, vector arrows)";
		MathApp.K[473] = "Add Lower Limit (e.g. summation, integral)";
		MathApp.K[474] = "Add Fraction";
		
	
		
MathApp.K[475] = "Use arrow keys to select text.";
MathApp.K[476] = "Each line will be scrolling individually";
MathApp.K[477] = "All lines will be scrolled together.";
		
MathApp.K[478] = "Text Selection Copy and Paste";
MathApp.K[479] = "Clear Selection";
MathApp.K[480] = "Start Text Selection";
MathApp.K[481] = "Copy Text";
MathApp.K[482] = "Paste Text";


MathApp.K[483] = "Cursor Movement";
MathApp.K[484] = "Move Left";
MathApp.K[485] = "Move Right";
MathApp.K[486] = "Move Up";
MathApp.K[487] = "Move Down";

MathApp.K[488] = "Undo and Redo";
MathApp.K[489] = "Undo";
MathApp.K[490] = "Redo";

MathApp.K[491] = "Page Setup";
MathApp.K[492] = "Page Setup";
MathApp.K[493] = "Preview";

MathApp.K[494] = "Zoom and Scale";
MathApp.K[495] = "Zoom Out";
MathApp.K[496] = "Zoom In";
MathApp.K[497] = "True Size";
MathApp.K[498] = "Fit Width";

// Slots 501 and 504 hold the identical plural message 'Please enter valid numbers' after the two
// prompt pairs. Slot 506 is the singular form used after the single-number prompt at 505.
MathApp.K[499] = "Enter Dividend";
MathApp.K[500] = "Enter Divisor";
MathApp.K[501] = "Please enter valid numbers";

MathApp.K[502] = "Enter Multiplicand";
MathApp.K[503] = "Enter Multiplier";
MathApp.K[504] = "Please enter valid numbers";

MathApp.K[505] = "Enter Number";

MathApp.K[506] = "Please enter a valid number";

MathApp.K[507] = "Editor Session Loaded from saved draft. Please back to delete draft and start a new session";
MathApp.K[508] = "Vertical Scrolling Enabled. You can scroll up and down. Tap on Canvas and hold for about 1.5s to restart work on drawing";
MathApp.K[509] = "Please confirm";
MathApp.K[510] = "Delete all lines?";

MathApp.K[511] = "Please confirm";
MathApp.K[512] = "The line contains drawing, Do you want to delete?";
MathApp.K[513] = "No copied line in buffer.";
MathApp.K[514] = "Type plain text here and press OK to add plain text to document. You can edit again by long pressline line contain this text.";

// Each letter of 'LINE&MATRIX' and of 'OPTIONS' is followed by a newline, and a double newline
// between the two words leaves an empty line. The text therefore shows as one vertical column of
// characters. Slot 516 holds the same label on one line, with spaces around the ampersand.
MathApp.K[515] = "L\nI\nN\nE\n&\nM\nA\nT\nR\nI\nX\n\nO\nP\nT\nI\nO\nN\nS";
MathApp.K[516] = "LINE & MATRIX OPTIONS";
MathApp.K[517] = "Editor Session Loaded from saved draft. Please back to delete draft and start a new session";
MathApp.K[518] = "Enter File Name";
// Slots 519 and 521 hold the same out-of-memory message, each ending with a newline. Slot 520 sits
// between them with instructions in quotes escaped as \".
MathApp.K[519] = "ERROR-OUT OF MEMORY\nPlease try writing fewer lines\n";
MathApp.K[520] = "Please open \"View Saved\" and reedit the equation";
MathApp.K[521] = "ERROR-OUT OF MEMORY\nPlease try writing fewer lines\n";

MathApp.K[522] =  "Error";
// Slot 523 ends with a space before a file name. 526 and 527 wrap a name, so joining 526, 'notes'
// and 527 gives 'File notes exists. Overwrite?'.
MathApp.K[523] =  "Saved to File ";
MathApp.K[524] =  "Failed to save";
MathApp.K[525] =  "File Exists";
MathApp.K[526] =  "File ";
MathApp.K[527] =  " exists. Overwrite?";
MathApp.K[528] =  "Enter Directory Name";
MathApp.K[529] =  "Failed to read";
MathApp.K[530] =  "Choose Topic";
MathApp.K[531] =  "Enter Topic Name";
MathApp.K[532] =  "Enter Topic Name";
MathApp.K[533] =  "Maths";
MathApp.K[534] =  "Physics";
MathApp.K[535] =  "Chemistry";


MathApp.K[536] =  "Choose Topic";
MathApp.K[537] =  "Enter Topic Name";
MathApp.K[538] =  "Enter Topic Name";
MathApp.K[539] =  "Invalid Format";
MathApp.K[540] = "Text Contains Colors not supported in Forum. Please save as image and upload on forum.";
MathApp.K[541] =  "Sending message";
MathApp.K[542] =  "Please wait...";
MathApp.K[543] =  "Message posted to ";
MathApp.K[544] =  "Failed to post message. Please try again";
MathApp.K[545] =  "Please select text to underline";
MathApp.K[546] =  "Please select text to strikethur";

MathApp.K[547] =  "Please select text to add curly brace";


	
	MathApp.K[548] = "Scrolling and Deleting";
	// The \n\n in 549 leaves a blank line between the scrolling instruction and the drawing-delete
	// instruction, and the text ends with a newline.
	MathApp.K[549] = "SCROLLING: TOUCH ACTION: CLEAR SELECTION AND TAP TO MOVE ON\n\nDELETE DRAWING: Select DELETE LINE from sidebar\n";
	MathApp.K[550] = "OK";
	MathApp.K[551] = "Select two shapes using add to selection and then find intersection";
	MathApp.K[552] = "Enter Required Measurement for Total Width";
	MathApp.K[553] = "Drag and drop cross section point at desired location";
	MathApp.K[554] = "Drag and drop cross section point at desired location";
	MathApp.K[555] = "Move center marked with O to change origin";
	MathApp.K[556] = "Shape added to selection";
	// Slots 557 to 560 hold the same prompt four times, and 562 and 563 repeat another prompt
	// twice. Slots 686 and 687 carry longer variants that mention unlocking.
	MathApp.K[557] = "Please select a point on line or polygon";
	MathApp.K[558] = "Please select a point on line or polygon";
	
	MathApp.K[559] = "Please select a point on line or polygon";
	MathApp.K[560] = "Please select a point on line or polygon";
	MathApp.K[561] = "Please select a circle/oval or arc to edit";
	MathApp.K[562] = "Select a point connecting two lines to draw an arc";
	MathApp.K[563] = "Select a point connecting two lines to draw an arc";
	MathApp.K[564] = "Prev In Group";
	MathApp.K[565] = "Next In Group";
MathApp.K[566] = "Ungroup";
MathApp.K[567] = "Group";
MathApp.K[568] = "Merge";
MathApp.K[569] = "Align Top";
MathApp.K[570] = "Align Middle";
MathApp.K[571] = "Align Bottom";
MathApp.K[572] = "Align Left";
MathApp.K[573] = "Align Center";
MathApp.K[574] = "Align Right";
MathApp.K[575] = "Common Center";
MathApp.K[576] = "Distribute Horizontally";
MathApp.K[577] = "Distribute Vertically";
MathApp.K[578] = "Rectangular Selection";

MathApp.K[579] = "Start Rectangular Selection";
MathApp.K[580] = "Clear Selection";
MathApp.K[581] = "Add To Selection";
MathApp.K[582] = "Stop Freehand";

MathApp.K[583] = "Start Freehand";
MathApp.K[584] = "Stop Polyline";
MathApp.K[585] = "Start Polyline";
MathApp.K[586] = "Tap To Select On";
MathApp.K[587] = "Tap To Select Off";


MathApp.K[588] = "Tap To Move On";
MathApp.K[589] = "Tap To Move Off";
MathApp.K[590] = "Manage Library";
MathApp.K[591] = "Canvas Height";
MathApp.K[592] = "Add To Library";
MathApp.K[593] = "Show Grid";
MathApp.K[594] = "Zoom In";
MathApp.K[595] = "Zoom Out";
MathApp.K[596] = "True Size";
MathApp.K[597] = "Scale";



// Slots 598 to 615 list eighteen arrow and marker option labels in a fixed order. The marker
// labels use literal '|' characters inside the text.
MathApp.K[598] = "Right";
MathApp.K[599] = "Left";
MathApp.K[600] = "Both";
MathApp.K[601] = "Filled Right";
MathApp.K[602] = "Filled Left";
MathApp.K[603] = "Filled Both";
MathApp.K[604] = "Vector Right";
MathApp.K[605] = "Vector Left";
MathApp.K[606] = "Mid Arrow Left";
MathApp.K[607] = "Mid Arrow Right";
MathApp.K[608] = "Mid Arrow Filled Left";
MathApp.K[609] = "Mid Arrow Filled Right";
MathApp.K[610] = "Add Bar Left";
MathApp.K[611] = "Add Bar Right";
MathApp.K[612] = "Marker |";
MathApp.K[613] = "Marker ||";
MathApp.K[614] = "Marker |||";
MathApp.K[615] = "Marker |V";


MathApp.K[616] = "Left";
MathApp.K[617] = "Top";
MathApp.K[618] = "Right";
MathApp.K[619] = "Bottom";




		
		// Slots 620 to 627 list eight compass labels running clockwise from West: West, North
		// West, North, North East, East, South East, South, South West. The second set at 725 to
		// 732 keeps the same order, and its only change in wording is the hyphen in 'North-West'
		// at 726.
		MathApp.K[620] = "West";
		MathApp.K[621] = "North West";
		MathApp.K[622] = "North";
		MathApp.K[623] = "North East";
		MathApp.K[624] = "East";
		MathApp.K[625] = "South East";
		MathApp.K[626] = "South";
		MathApp.K[627] = "South West";
		
		// Slot 628 is the default option, and 629 to 635 name seven paper sizes, A4 to A7 then B5
		// to B7, each with millimetre and inch dimensions. The gaps between the fields are
		// characters inside each literal, and 634 and 635 also have a space before 'mm'.
		MathApp.K[628] = "Default - scales to fit paper size when printing";
		MathApp.K[629] = "A4	210x297mm	8.3x11.7in";
		MathApp.K[630] = "A5	148x210mm	5.8x8.3in";
		MathApp.K[631] = "A6	105x148mm	4.1x5.8in";
		MathApp.K[632] = "A7	74x105mm	2.9x4.1in";
		MathApp.K[633] = "B5	176x250mm	6.9x9.8in";
		MathApp.K[634] = "B6	125x176 mm	4.9x6.9in";
		MathApp.K[635] = "B7	88x125 mm	3.5x4.9in";
		
		MathApp.K[636] = "No margin";
		MathApp.K[637] = "Narrow -(0.5 inch on all sides on A4 paper)";
		MathApp.K[638] = "Moderate -(0.75 inch on all sides on A4 paper)";
		MathApp.K[639] = "Moderate -(1 inch on all sides on A4 paper)";
		MathApp.K[640] = "Wide -(1.5 on sides and 0.75 inch on top/bottom A4 paper)";
		
		
		MathApp.K[641] = "Zoom Scale set to 100%. Cannot zoom beyond 100%";
		MathApp.K[642] = "Set Paper Size";
		// Slots 643 and 644 each end with a space and 645 does not, so joining the three in order
		// gives one continuous sentence about paper size and the grey line-end bar.
		MathApp.K[643] = "When you set paper size - image will be generated in a way that true size of the text will ";
		MathApp.K[644] = "be printed on the specified paper size. In the editor window, you will see a light grey color bar ";
		MathApp.K[645] = "at the end of line indicating where the line ends on paper";
		MathApp.K[646] = "Paper Size";
		MathApp.K[647] = "Paper Margin";
		MathApp.K[648] = "OK";
		MathApp.K[649] = "CANCEL";
		
		MathApp.K[650] = "Plot Equation";
		MathApp.K[651] = "Measured Angle Arc";
		MathApp.K[652] = "Explementry Angle Arc";
		MathApp.K[653] = "Arrows";
		MathApp.K[654] = "Markers";
		MathApp.K[655] = "Point Lable";
		MathApp.K[656] = "Perpendicular Bisector";
		MathApp.K[657] = "Angle Bisector";
		MathApp.K[658] = "Explementary Angle Bisector";
		MathApp.K[659] = "Parallel Line";
		MathApp.K[660] = "Perpendicular Line";
		MathApp.K[661] = "Circle from point";
		MathApp.K[662] = "Line between two points";
		MathApp.K[663] = "Point on Line or Arc";
		MathApp.K[664] = "Intersection";
		MathApp.K[665] = "Circle with center and point";
		MathApp.K[666] = "Line Labels";
		
		
		MathApp.K[667] = "Dashed Line";
		MathApp.K[668] = "Solid Line";
		MathApp.K[669] = "Line Color";
		MathApp.K[670] = "Fill Color";
		MathApp.K[671] = "Line Width";
		MathApp.K[672] = "Unlock/ Edit Points";
		MathApp.K[673] = "Lock";
		MathApp.K[674] = "Arc Parameters";
		MathApp.K[675] = "Rotate Left";
		MathApp.K[676] = "Rotate Right";
		
		MathApp.K[677] = "Flip Horizontal";
		MathApp.K[678] = "Flip Vertical";
		MathApp.K[679] = "Send to Back";
		MathApp.K[680] = "Bring to Front";
		MathApp.K[681] = "Erase Line";
		MathApp.K[682] = "Add curve";
		MathApp.K[683] = "Add Line";
		MathApp.K[684] = "Delete Shape";
		MathApp.K[685] = "Imaginary Part Line Color";
		MathApp.K[686] = "Please select a point or circle (maybe you need to unlock before editing)";
		MathApp.K[687] = "Please select a point on line or polygon (maybe you need to unlock/shape before selection)";
		MathApp.K[688] = "Failed to share. Please reopen last saved and retry or directly share the image saved in sdcard folder "+Environment.DIRECTORY_PICTURES+"/mathnotes.";
		MathApp.K[689] = "OK";
		MathApp.K[690] = "OK";
		MathApp.K[691] = "Saved";
		MathApp.K[692] = "RECREATE";
		MathApp.K[693] = "Select a key to place in this position";
		// Slots 695 and 698 begin with a space before 'Enter File Name', while 696 and 699 do not.
		// The texts therefore differ by that leading character even though they read the same.
		MathApp.K[694] = "Choose File";
		MathApp.K[695] = " Enter File Name";
		MathApp.K[696] = "Enter File Name";
		MathApp.K[697] = "Choose File ('+' for new file)";
		MathApp.K[698] = " Enter File Name";
		MathApp.K[699] = "Enter File Name";
		MathApp.K[700] = "Failed to paste";
		MathApp.K[701] = "Load";
		MathApp.K[702] = "PRK";
		MathApp.K[703] = "RESULT";
		
		MathApp.K[704] = "PRK";
		MathApp.K[705] = "FILE NAME ";
		MathApp.K[706] = "tmp1";
		MathApp.K[707] = "Could not open image. Please retry";
		MathApp.K[708] = "Try with a smaller image. No memory to decode";
		
		// The title 'Processing on Server' and its confirmation question appear as identical pairs
		// at 709 and 710, 712 and 713, 714 and 715, and 933 and 934.
		MathApp.K[709] = "Processing on Server";
		MathApp.K[710] = "Content will be sent to server for parsing. Do you wish to continue?";
		MathApp.K[711] = "Enter File Name";
	
		MathApp.K[712] = "Processing on Server";
		MathApp.K[713] = "Content will be sent to server for parsing. Do you wish to continue?";
	
		MathApp.K[714] = "Processing on Server";
		MathApp.K[715] = "Content will be sent to server for parsing. Do you wish to continue?";
		
		MathApp.K[716] = "Confirm";
		MathApp.K[717] = "Delete Shape?";
		MathApp.K[718] = "Please select an equation on drawing to plot";
		MathApp.K[719] = "Failed to paste";
		
		MathApp.K[720] = "Error in Processing Result";

		// Slot 721 ends with a space before a value. The text at 722 states that a grid width of 0
		// disables the grid, but this class only holds the wording.
		MathApp.K[721] = "Canvas Height ";
		MathApp.K[722] = "Grid Width (0 = disable grid)";
		MathApp.K[723] = "OK";
		MathApp.K[724] = "Cancel";	
		
		
		MathApp.K[725] = "West";
		MathApp.K[726] = "North-West";
		MathApp.K[727] = "North";
		MathApp.K[728] = "North East";
		MathApp.K[729] = "East";
		MathApp.K[730] = "South East";
		MathApp.K[731] = "South";
		MathApp.K[732] = "South West";
		MathApp.K[733] = "Angle Arc";
		MathApp.K[734] = "Explementary Angle Arc";
		MathApp.K[735] = "Angle";
		MathApp.K[736] = "Explementary Angle";
		MathApp.K[737] = "filled";
		MathApp.K[738] = "Arrow";
		MathApp.K[739] = "Vector";
		MathApp.K[740] = "Right";
		MathApp.K[741] = "Left";
		MathApp.K[742] = "Both";
		MathApp.K[743] = "Middle-Right";
		MathApp.K[744] = "Middle-Left";
		MathApp.K[745] = "One Lines";
		MathApp.K[746] = "Two Lines";
		MathApp.K[747] = "Three Lines";
		MathApp.K[748] = "Four Lines";
		
	
		MathApp.K[749] = "Left";
		MathApp.K[750] = "Right";		
		MathApp.K[751] = "No";
		MathApp.K[752] = "Yes";		
		MathApp.K[753] = "Complex Valued";
		MathApp.K[754] = "Real Values";
		
		
		// Slots 898 to 900 begin with a space, so they can follow a number or word without one of
		// their own. The other construction labels in this group have no leading space.
		MathApp.K[755] = "Arrow";
		MathApp.K[756] = "X-Axis";
		MathApp.K[757] = "Y-Axis";
		MathApp.K[758] = "Complex Values Plot";
		MathApp.K[759] = "Real Valued Plot";
		MathApp.K[760] = "Marker";
		MathApp.K[761] = "Bar";
		MathApp.K[762] = "Point Label";
		MathApp.K[763] = "Arc Measuring Angle";
		MathApp.K[764] = "Perpendicular Bisector";
		MathApp.K[765] = "Angle Bisector";
		MathApp.K[766] = "Parallel Line";
		MathApp.K[767] = "Perpendicular Line";
		MathApp.K[768] = "Point";
		MathApp.K[769] = "Sector";
		MathApp.K[770] = "Arc from fixed point";
		MathApp.K[771] = "Arc from center and point";
		MathApp.K[772] = "Point on Line/Arc";
		MathApp.K[773] = "Line Connecting Two Points";
		MathApp.K[774] = " Intersection Points";
		MathApp.K[775] = " Equation for plot";
		MathApp.K[776] = " Constructed Shape";
		
		MathApp.K[777] = "Equation";
		MathApp.K[778] = "Origin";
		MathApp.K[779] = "Circle";
		MathApp.K[780] = "Circular Arc ";
		MathApp.K[781] = "Ellipse";
		MathApp.K[782] = "Elliptical Arc ";
		MathApp.K[783] = "Free Hand Drawing";
		// Several shape names end with a space (780, 782, 789 to 792), and 785, 793 and 794 begin
		// with one. Keeping these edge spaces is what keeps words apart when the pieces are placed
		// next to counts or to each other.
		MathApp.K[784] = "Polygon";
		MathApp.K[785] = " Lines";
		MathApp.K[786] = "Line";
		MathApp.K[787] = "Line";
		MathApp.K[788] = "Triangle";
		MathApp.K[789] = "Quadilateral ";
		MathApp.K[790] = "Pentagon ";
		MathApp.K[791] = "Hexagon ";
		MathApp.K[792] = "Polygon ";
		MathApp.K[793] = " and ";
		MathApp.K[794] = " Curvers";
		
		//Properties Tab
		MathApp.K[795] = "Position";
		MathApp.K[796] = "Rotation";
		MathApp.K[797] = "Top Left X";
		
		
		MathApp.K[798] = "Rotation";
		// Slots 799 to 802 are coordinate suffixes with a leading space, so they attach to a
		// preceding label with one space between.
		MathApp.K[799] = " X";
		MathApp.K[800] = " Y";
		MathApp.K[801] = " X";
		MathApp.K[802] = " Y";
		
		MathApp.K[803] = "Position";
		MathApp.K[804] = "Read Only Properties";
		MathApp.K[805] = "Start Angle";
		MathApp.K[806] = "Sweep Angle";
		MathApp.K[807] = "Radius";
		
		
		MathApp.K[808] = "Start Angle";
		MathApp.K[809] = "Sweep Angle";
		MathApp.K[810] = "Read Only Properties";
		MathApp.K[811] = "Center";
		MathApp.K[812] = "Radius";

		MathApp.K[813] = "Center";
		MathApp.K[814] = "X-Radius";
		MathApp.K[815] = "Y-Radius";
		MathApp.K[816] = "Start Angle";
		MathApp.K[817] = "Sweep Angle";
		MathApp.K[818] = "Rotation";
		MathApp.K[819] = "Free Drawing. No Editable Properties";
		
		MathApp.K[820] = "Fill";
		MathApp.K[821] = "Vector";
		MathApp.K[822] = "Position";
		MathApp.K[823] = "No Editable Properties";
		MathApp.K[824] = "Plot Type";
		MathApp.K[825] = "Markers";
		MathApp.K[826] = "Length-Ratio";
		MathApp.K[827] = "Length-Ratio";
		MathApp.K[828] = "Division Ratio";
		MathApp.K[829] = "No Editable Properties";
		MathApp.K[830] = "Position";
		MathApp.K[831] = "Length";
		MathApp.K[832] = "Center Align";
		MathApp.K[833] = "Length";
		MathApp.K[834] = "Perpendicular Dist";
		MathApp.K[835] = "Parallel Dist";
		MathApp.K[836] = "Bar Position";
		MathApp.K[837] = "Read Only Properties";
		MathApp.K[838] = "Point ";
		MathApp.K[839] = "Point ";
		MathApp.K[840] = "PRK";
		MathApp.K[841] = "ERROR";
		MathApp.K[842] = "Canvas is empty. Use INSERT to add shape from library to draw freehand polyline.";
		MathApp.K[843] = "Multiple shapes selected.";
		MathApp.K[844] = "No shape selected. Tap on Shape title on left side to display/edit properties";
		
		
		
		//Post Viewer
		MathApp.K[845] = "PRK";
		// Slot 846 ends with a space, while 847 and 849 are short literal texts placed between the
		// 'View Newer' and 'View Older' labels.
		MathApp.K[846] = "ERROR ";
		MathApp.K[847] = "XXX";
		
		MathApp.K[848] = "View Newer";
		MathApp.K[849] = "ABCD";
		MathApp.K[850] = "View Older";
		MathApp.K[851] = "Sign In Needed";
		MathApp.K[852] = "Please create a user ID to ask questions or respond to questions from others.";
		
		MathApp.K[853] = "Show Answers/Comments";
		MathApp.K[854] = "Hide Answers/Comments";
		// Slots 855 to 863 repeat 331 to 339 in the same order, including the two concatenated
		// share-failure messages and the MIME type. Slot 866 repeats the 'ID ' prefix of 340.
		MathApp.K[855] = "Please confirm";
		MathApp.K[856] = "Do you wan to delete?";
		MathApp.K[857] = "Please enter plain text comments - you can also add hyperlinks such https://www.example.com";
		MathApp.K[858] = "Enter File Name";
		MathApp.K[859] = "Failed to share. Please reopen last saved and retry or directly share the image saved in sdcard folder "+Environment.DIRECTORY_PICTURES+"/mathnotes.";
		MathApp.K[860] = "OK";
		MathApp.K[861] = "text/plain";
		MathApp.K[862] = "Failed to share. Please reopen last saved and retry or directly share the image saved in sdcard folder "+Environment.DIRECTORY_PICTURES+"/mathnotes.";
		MathApp.K[863] = "OK";
		MathApp.K[864] = "Failed to save message ";
		MathApp.K[865] = "Saved Successfully";
		MathApp.K[866] = "ID ";
		
		
		
		MathApp.K[867] = "Request Solution";
		MathApp.K[868] = "Post to Forum";
		MathApp.K[869] = "View Forum";
		MathApp.K[870] = "name";
		MathApp.K[871] = "Flag Error";
		MathApp.K[872] = "Score: ";
		MathApp.K[873] = "Question ";
		MathApp.K[874] = "Correct";
		MathApp.K[875] = "Wrong";
		MathApp.K[876] = "Not Attempted";
		MathApp.K[877] = "Question ";
		MathApp.K[878] = "  ";
		MathApp.K[879] = "You did not attempt.";
		MathApp.K[880] = "You answered ";
		MathApp.K[881] = "True";
		MathApp.K[882] = "False";
		MathApp.K[883] = "  ";
		MathApp.K[884] = "Not Available - Will be fixed soon";
		MathApp.K[885] = "Correct Answer ";
		MathApp.K[886] = "True";
		MathApp.K[887] = "False";
		MathApp.K[888] = "Solution Hint";

		MathApp.K[889] = "Already at first Question";
		MathApp.K[890] = "Already at last Question";
		MathApp.K[891] = "OK";
		// Slots 892 and 893 form a counter around two numbers: joining 'Question ', 3, ' of ' and
		// 10 gives 'Question 3 of 10'. The same pair is stored again at 894 and 895.
		MathApp.K[892] = "Question ";
		MathApp.K[893] = " of ";
		MathApp.K[894] = "Question ";
		MathApp.K[895] = " of ";
		MathApp.K[896] = " (Multiple Options Correct)";
		MathApp.K[897] = "False";
		MathApp.K[898] = "True";
		MathApp.K[899] = "Enter Numeric Answer";
		MathApp.K[900] = "Question Posted on Math Forum";
		MathApp.K[901] = "Failed. Please try again";
		MathApp.K[902] = "Thank You. We will review this question.";
		MathApp.K[903] = "Failed. Please try again";
		MathApp.K[904] = "Request Submitted for Solution.";
		MathApp.K[905] = "Failed. Please try again";
		MathApp.K[906] = "Success";
		MathApp.K[907] = "Failed. Please try again";
		MathApp.K[908] = "quizid";
		MathApp.K[909] = "quizid";
		MathApp.K[910] = "Downloading";
		MathApp.K[911] = "Please wait...";
		MathApp.K[912] = "Available Quizzes";
		MathApp.K[913] = "Quiz ";
		MathApp.K[914] = "  ";
		MathApp.K[915] = "Quiz ";
		MathApp.K[916] = "  Not attempted";
		MathApp.K[917] = "Downloading";
		MathApp.K[918] = "Please wait...";
		MathApp.K[919] = "Available Tests";
		MathApp.K[920] = "Available Topics";
		MathApp.K[921] = "Downloading";
		MathApp.K[922] = "Please wait...";
		MathApp.K[923] = "Maths";
		MathApp.K[924] = "View Newer";
		MathApp.K[925] = "View Older";
		MathApp.K[926] = "You have not saved any equations. \nTap to view help.\nTap + icon above to start writing";
		MathApp.K[927] = "https://www.mathnotes.example/equationeditorhelp.html";
		
		MathApp.K[928] = "Choose Topic";
		MathApp.K[929] = "Enter Topic Name";
		MathApp.K[930] = "Enter Topic Name";
		

		MathApp.K[931] = "Please confirm";
		MathApp.K[932] = "Do you wan to delete?";
		MathApp.K[933] = "Processing on Server";
		MathApp.K[934] = "Content will be sent to server for parsing. Do you wish to continue?";
		MathApp.K[935] = "Enter File Name";
		
				
		MathApp.K[936] = "Failed to share. Please reopen last saved and retry or directly share the image saved in sdcard folder "+Environment.DIRECTORY_PICTURES+"/mathnotes.";
		MathApp.K[937] = "OK";
		MathApp.K[938] = "ID ";
		// Slots 939 to 941 contain only spaces: three, four and a much longer run. Their length is
		// their whole content, so editing the whitespace changes the text they stand for.
		MathApp.K[939] = "   ";
		MathApp.K[940] = "    ";
		MathApp.K[941] = "                                                    ";
		MathApp.K[942] = "OK";
	
		MathApp.K[943] = "Permission Needed";
		MathApp.K[944] = "This application needs write permission to storage to save equations as images. Press OK and grant permission.";
		MathApp.K[945] = "OK";
	
		MathApp.K[946] = "Up Folder";
		MathApp.K[947] = "Create New Folder";
		
		// Slots 948, 950 and 951 hold the same message, with the folder path written out literally
		// in the text.
		MathApp.K[948] = "Image Saved in /Pictures/mathnotes/";
		MathApp.K[949] = "ERROR IN SAVING FILE ";

	
		MathApp.K[950] = "Image Saved in /Pictures/mathnotes/";
	
		MathApp.K[951] = "Image Saved in /Pictures/mathnotes/";

		MathApp.K[952] = "Out Of Memory";
		MathApp.K[953] = "Out of Memory. Please insert page breaks to split image in multiple files}?";


		MathApp.K[954] = "Permission Needed";
		MathApp.K[955] = "Failed to save File. Please grant permission for read/write to sdcard";
		MathApp.K[956] = "OK";
		MathApp.K[957] = "Premium Upgrade Needed";
		MathApp.K[958] = "Do you will wish to upgrade to premium?";

		// These last two prompts fill the top of the table at 959 and 960. MathApp.K needs at
		// least 961 elements for the method to reach this point without an index exception.
		MathApp.K[959] = "Please select file for all saved equations backup";
		MathApp.K[960] = "Please select file for all saved shapes backup";
	}
}
