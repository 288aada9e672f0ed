package jp.co.melsario.hlcmeyo;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

class MyRenderer implements GLSurfaceView.Renderer
{
	Context context;
	InputStream is;

	int[] ten;
	int snd_vol_bgm,snd_vol_se;
	// 効果音リスト（1:BGM、2:SE、4:ループ）
	static final int[] snd_ele={
		4+1,4+1,
		2,2,2,2,2,2,2,2,2,2,
		2,2,2,2,2,2,2,2,2,
	};

	// 効果音リソース
	int snd[];
	// 効果音ID（ストリームID）
	int stream_id[];

	// BGMデータ
	MediaPlayer mp;
	int snd_mute_bgm,snd_mute_se;
	int snd_bak_bgm,snd_play_bgm;

	// 効果音データ
	SoundPool sp;

	int[] givar;
	int[][] ase;
	static int snd_list[];
	Random random;

	static final String[] name_str2;
	int name_c[];
	int name_v[];
	int name_e[];
	int[] get_rank;
	int[][][] get_score;
	int[][][] get_name;

	int[][] tiri;

	Texture[] img;
	Graphics g;
	int si_scn_p;
	int si_scn,si_lyr,si_lyr_p;
	int sousa;
	int[][] kabe;

	boolean load_flag;

	int convChar(char moji){
		if(moji==' ') return 0;
		else if(moji>='A'&&moji<='Z') return (int)moji-'A'+1;
		else if(moji>='0'&&moji<='9') return (int)moji-'0'+27;
		else if(moji=='.') return 37;
		else if(moji=='-') return 38;
		return -1;
	}

	int rank_t(int mode){
		int i,j,h;
		int count,len,status;
		String check;
		String mess="";

		int result=-1;

		try{
			TelephonyManager tm;
			URL url;

			tm=(TelephonyManager)((SpaceActivity)context).getSystemService(Context.TELEPHONY_SERVICE);
			if(mode==0){
				for(i=0;i<name_e.length;i++){
					mess+=name_str2[name_e[i]];
				}
				check=Utility.md5("YOUR_SALT_"+tm.getDeviceId()+"_"+ten[3]+"_"+ten[0]);
				url=new URL("http://www.game-server.example/android/appli/mrspace/rank.php?id="+tm.getDeviceId()+"&flag=write&name="+mess+"&score="+ten[3]+"&hiscore="+ten[0]+"&check="+check);
			}else{
				check=Utility.md5("YOUR_SALT_"+tm.getDeviceId());
				url=new URL("http://www.game-server.example/android/appli/mrspace/rank.php?id="+tm.getDeviceId()+"&flag=read&check="+check);
			}
			HttpURLConnection hc=(HttpURLConnection)url.openConnection();
			hc.setConnectTimeout(10000);
			hc.setReadTimeout(10000);
			hc.connect();

			is=hc.getInputStream();

			status=readData(is,1);
			if(status=='1'){	// OK

				for(i=0;i<2;i++){
					if(mode==0){
						get_rank[i]=readData(is,4);
					}
					count=readData(is,4);	// 個数
					for(j=0;j<count&&j<get_score[i].length;j++){
						len=readData(is,4);	// 文字数
						for(h=0;h<get_name[i][j].length;h++) get_name[i][j][h]=0;		// 一旦クリア
						if(len>0){
							byte[] buf=new byte[len];
							is.read(buf);
							mess=new String(buf);			// 実際の文字列
							for(h=0;h<mess.length();h++)get_name[i][j][h]=convChar(mess.charAt(h));		// 特殊文字列にする
						}
						for(h=0;h<get_score[i][j].length;h++) get_score[i][j][h]=readData(is,4);	// スコア
					}
					for(;j<get_score[i].length;j++){
						for(h=0;h<get_name[i][j].length;h++) get_name[i][j][h]=0;		// 一旦クリア
						for(h=0;h<get_score[i][j].length;h++) get_score[i][j][h]=0;	// スコア
					}
				}
			}
			is.close();
			hc.disconnect();

			if(status=='1'){	// OK
				if(mode==0){
					ten[4]=0;
					save("save.dat");
				}
				result=0;
			}else{
				result=-1;
			}

		}catch(Exception e){
			result=-1;
		}

		return result;
	}

	int link(int mode){
		String mess2;
		byte[] buf=new byte[256];
		int buf_size;

		int result;

		try{
			TelephonyManager tm;
			URL url;

			tm=(TelephonyManager)((SpaceActivity)context).getSystemService(Context.TELEPHONY_SERVICE);

			if(mode==0){
				url=new URL("http://www.game-server.example/android/appli/games/link.php?type=1&id="+tm.getDeviceId()+"&appli=mrspace&page=twitter&lang="+context.getString(R.string.lang)+"&ref=mrspace");
			}else{
				url=new URL("http://www.game-server.example/android/appli/games/link.php?type=1&id="+tm.getDeviceId()+"&appli=mrspace&page=facebook&lang="+context.getString(R.string.lang)+"&ref=mrspace");
			}
			HttpURLConnection hc=(HttpURLConnection)url.openConnection();
			hc.setConnectTimeout(10000);
			hc.setReadTimeout(10000);
			hc.connect();

			is=hc.getInputStream();

			buf_size=is.read(buf);

			is.close();
			hc.disconnect();

			Intent intent;
			mess2=new String(buf,0,buf_size);
			Uri uri=Uri.parse(mess2);
			String scheme=uri.getScheme();
			if(scheme!=null&&(scheme.equalsIgnoreCase("http")||scheme.equalsIgnoreCase("https"))){
				intent=new Intent(Intent.ACTION_VIEW,uri);
				((SpaceActivity)context).startActivity(intent);
				result=0;
			}else{
				result=-1;
			}
		}catch(Exception e){
			result=-1;
		}

		return result;
	}

	void suuji_l(int no2,int x,int y){
		int i,j,k;
		int no=no2;
		i=100000000;
		k=0;
		if(no==0){
			i=1;k=i;
		}
		do{
			j=no/i;
			if(j!=0||k!=0){		// 先頭の0は描かない
				k=1;
				g.drawImage(img[12],x,y,j*17+644,908,17,19);
				x+=17;
			}
			no%=i;i/=10;
		}while(i!=0);
	}
	void suuji(int no2,int x2,int y2){
		int x=x2;
		int y=y2;
		int no=no2;
		int j=0;
		if(no<0){
			no=-no;
			j=1;
		}
		do{
			g.drawImage(img[12],x-17,y,no%10*17+644,908,17,19);
			no/=10; x-=17;
		}while(no!=0);
		if(j==1){
			g.drawImage(img[12],x-17,y,661,965,17,19);	// マイナス記号
		}
	}

	void setScene(int scene2){	setScene(scene2,0);	}
	void setScene(int scene2,int opt){
		int i,j;

		si_scn_p=si_scn; si_lyr_p=si_lyr;
		si_lyr=scene2;  si_scn=scene2;


		if(scene2==0){
			for(i=0;i<givar.length;i++) givar[i]=0;
			i=0;while(i<kabe.length){
				j=0;while(j<kabe[i].length){
					kabe[i][j]=0; j++;}  i++;}
		}else if(scene2==10){
			givar[0]=givar[1]=givar[2]=0; givar[3]=1;


		}else if(scene2==100){
			givar[1]=0;
			givar[10]=0;
			givar[11]=0;

			createText(0,R.string.tai1,32);
			createText(1,R.string.tai2,32);
			createText(2,R.string.tai3,32);
			createText(3,R.string.tai4,32);
			createText(4,R.string.tai5,32);

		}else if(scene2==110){
			givar[1]=0;
			givar[10]=0;
			givar[11]=0;
			givar[12]=0;
			createText(0,R.string.opt1,32);
			createText(1,R.string.opt2,32);
			createText(2,R.string.opt3,32);
			createText(3,R.string.opt4,32);

		}else if(scene2==200){
			givar[10]=0;
			givar[11]=0;

			createText(0,R.string.game1,32);
			createText(1,R.string.game2,32);
			createText(2,R.string.game3,32);
		}else if(scene2==210){
			givar[1]=0;
			givar[10]=0;
			givar[11]=0;
			givar[12]=0;

			givar[27]=sousa;
			createText(0,R.string.opt1,32);
			createText(1,R.string.opt2,32);
			createText(2,R.string.opt3,32);
			createText(3,R.string.opt4,32);
			createText(4,R.string.opt5,32);
			createText(5,R.string.opt6,32);
			createText(6,R.string.opt7,32);

		}else if(scene2==300||scene2==301){
			givar[1]=0;
			givar[10]=0;
			givar[11]=0;

			createText(0,R.string.k1,32);
			createText(1,R.string.k2,32);
			createText(2,R.string.k3,32);
			createText(3,R.string.k4,32);
			createText(4,R.string.k5,30);
			createText(5,R.string.k6,30);

		}else if(scene2==302||scene2==303){
			givar[1]=0;
			givar[10]=0;
			givar[11]=0;
			givar[12]=0;
			for(i=0;i<5;i++){
				name_c[i]=name_e[i]*54; name_v[i]=0;
			}
			createText(0,R.string.e1,32);
			createText(1,R.string.e2,32);
			createText(2,R.string.e3,30);
			createText(3,R.string.e4,30);
		}else if(scene2==304||scene2==305){
			givar[0]=givar[1]=0;
			givar[10]=givar[11]=givar[12]=0;

			givar[44]=0;
			givar[45]=0;

		}else if(scene2==307){

			givar[0]=0;
			givar[1]=0;
			givar[10]=givar[11]=givar[12]=0;

			givar[44]=0;
			givar[45]=0;

		}
	}

	int rand(int i){
		return Math.abs(random.nextInt() % i);
	}
	int sin(int i){		// 0-255=0-90
		return (int)(Math.sin(3.14 * (i)/512.0)*4096);
	}
	int cos(int i){
		return (int)(Math.cos(3.14 * (i)/512.0)*4096);
	}
	int atan2(int x_,int y_){
		int i;
		if(x_==0){
			return ( (y_>=0)?256:768);
		}else{
			int yx_=Math.abs(y_*4096/x_);
			int c;
			if(yx_>sin(255)*4096/cos(255)){		// 90
				c=256;
			}else{
				// 二分探索で角度を求める
				int b;
				int s=0,e=255;
				c=(s+e)/2;
				b=c;
				for(i=0;i<128;i++){
					if((sin(c)*4096/cos(c))<=yx_&&yx_<=(sin(e)*4096/cos(e)) ){
						s=c;
					}else{
						e=c;
					}
					c=(s+e)/2;
					if(c==b) break;
					b=c;
				}
			}

			if(x_>=0) return ( (c==0)?0:(y_>=0)?c:1024-c );
			return ( (y_>=0)?512-c:c+512 );
		}
	}
	/* ファイル入出力用のメソッド */
	int readData(InputStream is,int byte_len) throws Exception{
		int data = 0;
		if(byte_len == 1){
			data = (byte)is.read();
		}else if(byte_len == 2){
			short s_data = 0;
			for(int i = 0; i < byte_len; i++) s_data += is.read() << (i*8);
			data = (int)s_data;
		}else if(byte_len == 4){
			for(int i = 0; i < byte_len; i++) data += is.read() << (i*8);
		}
		return data;
	}
	void writeData(OutputStream ws,int data,int byte_len) throws Exception{
		for(int i = 0; i < byte_len; i++) ws.write((data >> (i*8)) & 0xff);
	}
	String readString(InputStream is,int byte_len) throws Exception{
		String str = null;
		if(readData(is,1) != 0){
			byte[] w_byte = new byte[readData(is,byte_len)];
			is.read(w_byte,0,w_byte.length);
			str = new String(w_byte);
		}
		return str;
	}
	void writeString(OutputStream ws,String str,int byte_len) throws Exception{
		if(str != null){
			writeData(ws,1,1);
			byte[] w_byte = str.getBytes();
			writeData(ws,w_byte.length,byte_len);
			ws.write(w_byte);
		}else writeData(ws,0,1);
	}

	OutputStream os;

	void save(String filename){
		int i,j;


		if(si_scn/100!=0&&!load_flag){
			try{

				os = context.openFileOutput(filename, Context.MODE_PRIVATE);
				// セーブデータチェック用の「1」
				writeData(os, 1, 4);
				writeData(os, si_scn, 4);
				writeData(os, si_scn_p, 4);
				writeData(os, si_lyr, 4);
				writeData(os, si_lyr_p, 4);

				writeData(os,snd_play_bgm, 4);
				writeData(os,snd_bak_bgm, 4);
				writeData(os,snd_vol_bgm, 4);
				writeData(os,snd_vol_se, 4);
				writeData(os,snd_mute_bgm, 4);
				writeData(os,snd_mute_se, 4);

				for(i=0;i<text_tex.length;i++){
					writeString(os,text_str[i],4);
					if(text_str[i]!=null) writeData(os,text_size[i],4);
				}

				writeData(os, sousa, 4);
				for(i=0;i<ten.length;i++) writeData(os, ten[i], 4);
				for(i=0;i<givar.length;i++) writeData(os, givar[i], 4);
				for(i=0;i<kabe.length;i++)
					for(j=0;j<kabe[i].length;j++) writeData(os, kabe[i][j], 1);
				for(i=0;i<tiri.length;i++)
					for(j=0;j<tiri[i].length;j++) writeData(os, tiri[i][j], 4);
				for(i=0;i<ase.length;i++)
					for(j=0;j<ase[i].length;j++) writeData(os, ase[i][j], 4);
				for(i=0;i<name_e.length;i++) writeData(os, name_e[i], 4);

				os.close();
			}catch(Exception e){}
		}
	}

	void load(String filename){
		load_flag=true;
		int i,j;

		try{
			File fl=new File(context.getFilesDir()+"/"+filename);
			if(!fl.exists()){
				saveinit();
				setScene(100);			// タイトル
			}else{
				is=context.openFileInput(filename);

				if(readData(is,4)==1){
					si_scn=readData(is,4);
					si_scn_p=readData(is,4);
					si_lyr=readData(is,4);
					si_lyr_p=readData(is,4);
					// ★サウンド
					snd_play_bgm=readData(is,4);
					snd_bak_bgm=readData(is,4);
					snd_vol_bgm=readData(is,4);
					snd_vol_se=readData(is,4);
					snd_mute_bgm=readData(is,4);
					snd_mute_se=readData(is,4);

					for(i=0;i<text_tex.length;i++){
						text_str[i]=readString(is,4);
						if(text_str[i]!=null){
							text_size[i]=readData(is,4);
							createText(i,text_str[i],text_size[i]);
						}
					}

					sousa=readData(is,4);
					for(i=0;i<ten.length;i++) ten[i]=readData(is,4);
					for(i=0;i<givar.length;i++) givar[i]=readData(is,4);
					for(i=0;i<kabe.length;i++)
						for(j=0;j<kabe[i].length;j++) kabe[i][j]=readData(is,1);
					for(i=0;i<tiri.length;i++)
						for(j=0;j<tiri[i].length;j++) tiri[i][j]=readData(is,4);
					for(i=0;i<ase.length;i++)
						for(j=0;j<ase[i].length;j++) ase[i][j]=readData(is,4);
					for(i=0;i<name_e.length;i++) name_e[i]=readData(is,4);


					if(si_scn>=300){
						snd_bak_bgm=-1;
						snd_play_bgm=-1;
						for(i=0;i<givar.length;i++) givar[i]=0;
						setScene(100);
					}else{
						if(snd_play_bgm>=0)soundPlay(snd_play_bgm);	// 元の曲
					}
				}else{
					saveinit();
					setScene(100);			// タイトル
				}

				is.close();
			}
		}catch(Exception e){
		}
		load_flag=false;
	}

	void saveinit(){
		snd_bak_bgm=-1;	// 最初は-1
		snd_play_bgm=-1;
		snd_vol_se=snd_vol_bgm=15;
		snd_mute_se=snd_mute_bgm=0;

		sousa=0;
		ten[0]=ten[1]=ten[2]=ten[3]=1;
		ten[4]=0;


		int i,j;
		for(i=0;i<givar.length;i++) givar[i]=0;
		i=0;while(i<kabe.length){
			j=0;while(j<kabe[i].length){
				kabe[i][j]=0; j++;}  i++;}
		i=0;while(i<tiri.length){
			j=0;while(j<tiri[i].length){
				tiri[i][j]=0; j++;}  i++;}
		i=0;while(i<ase.length){
			j=0;while(j<ase[i].length){
				ase[i][j]=0; j++;}  i++;}
	}

	void initSound(){
		int i;
		R.raw finder=new R.raw();
		i=0;
		try{
			// snd000, snd001, ... が見つからなくなるまで数える
			while(true){
				finder.getClass().getField("snd"+i/100+i/10%10+i%10);
				i++;
			}
		}catch(Exception e){
			snd=new int[i];
			snd_list=new int[i];
			stream_id=new int[snd_list.length];

			i=0;while(i<snd_list.length){
				try{
					snd_list[i]=finder.getClass().getField("snd"+i/100+i/10%10+i%10).getInt(context);
				}catch(Exception ee){
					break;
				}
				i++;
			}
			snd_bak_bgm=-1;	// 最初は-1
			snd_play_bgm=-1;
			snd_vol_se=snd_vol_bgm=15;
			snd_mute_se=snd_mute_bgm=0;
		}
	}
	/*	snd_eleの下位1bit目はBGM、2bit目はSE、3bit目はループ */
	void soundPlay(int soundID){
		if(((SpaceActivity)context).handler!=null&&(snd_ele[soundID] & 1)!=0){		// BGM
			snd_play_bgm=soundID;
			snd_bak_bgm=snd_play_bgm;
			if(snd_mute_bgm==0){
				if(mp!=null){
					if(mp.isPlaying()) mp.stop();
					mp.release();
				}
				mp = MediaPlayer.create(context, snd_list[soundID] );
				if((snd_ele[soundID] & 4)!=0){		// ループ？
					mp.setLooping(true);
				}

				mp.setVolume(snd_vol_bgm/15.0f,snd_vol_bgm/15.0f);
				mp.start();
			}
		}else if(((SpaceActivity)context).handler!=null&&(snd_ele[soundID] & 2)!=0&&snd_mute_se==0){		// SE
			if(stream_id[soundID]!=0) sp.stop(stream_id[soundID]);
			stream_id[soundID]=sp.play(snd[soundID],snd_vol_se/15.0f,snd_vol_se/15.0f,1, 0, 1.0f);
		}
	}

	void soundStop(int soundType){				soundStop(soundType,0);		}
	void soundStop(int soundType,int savedrem){		// savedremが0以外だとsnd_bak_bgmのクリアをしない
		if((soundType & 1)!=0){		// BGM
			snd_play_bgm=-1;
			if(savedrem==0)snd_bak_bgm=-1;

			if(mp!=null) mp.stop();
		}
		if((soundType & 2)!=0&&sp!=null){		// SE
			int i;
			i=0;
			while(i<snd_ele.length){
				if((snd_ele[i] & 2)!=0) if(stream_id[i]!=0) sp.stop(stream_id[i]);
				i++;
			}
		}
	}
	void soundPause(){
		if(mp!=null) mp.pause();

		soundStop(2);
	}
	void soundResume(){					// 再開はBGMのみ
		if(snd_play_bgm>=0) soundPlay(snd_play_bgm);
	}
	void soundRelease(){
		if(mp!=null){
			mp.release();
			mp=null;
		}
		if(sp!=null){
			sp.release();
			sp=null;
		}
	}
	void setVolume(){
		if(mp!=null)mp.setVolume(snd_vol_bgm/15.0f,snd_vol_bgm/15.0f);		// BGM
		if(sp!=null){		// SE
			int i;
			i=0;
			while(i<snd_ele.length){
				if((snd_ele[i] & 2)!=0) if(stream_id[i]!=0) sp.setVolume(stream_id[i],snd_vol_se/15.0f,snd_vol_se/15.0f);
				i++;
			}
		}
	}

	Texture[] text_tex;
	int text_size[];
	String[] text_str;

	void createText(int i,int id,int size){	createText(i,context.getString(id),size);	}		// stringからcreateText()
	void createText(int i,String str,int size){

		text_str[i]=str;
		text_size[i]=size;

		text_tex[i]=new Texture(g._gl,text_str[i],size);

	}
}
